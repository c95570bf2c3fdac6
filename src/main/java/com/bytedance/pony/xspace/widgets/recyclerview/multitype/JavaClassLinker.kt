package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * A [Linker] that names the binder by its class instead of its index.
 */
interface JavaClassLinker<T> {

    /**
     * @return The class of one of the binders given to [OneToManyFlow.to]
     */
    fun index(position: Int, item: T): Class<out ItemViewBinder<T, *>>
}
