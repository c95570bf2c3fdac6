package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder
import kotlin.reflect.KClass

/**
 * A [Linker] that names the binder by its Kotlin class instead of its index.
 */
interface KotlinClassLinker<T> {

    /**
     * @return The class of one of the binders given to [OneToManyFlow.to]
     */
    fun index(position: Int, item: T): KClass<out ItemViewBinder<T, *>>
}
