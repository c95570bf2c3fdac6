package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * Type one to many api
 */
interface OneToManyFlow<T : Any> {

    /**
     * Link a type with multiple binder.
     *
     * @param binders to delegate
     * @return endpoint
     */
    fun to(vararg binders: ItemViewBinder<T, *>): OneToManyEndpoint<T>

}
