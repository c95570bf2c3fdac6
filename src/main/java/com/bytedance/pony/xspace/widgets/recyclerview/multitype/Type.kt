package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * Type of Item
 */
data class Type<T : Any>(
    val clazz: Class<out T>,
    val binder: ItemViewBinder<T, *>,
    val linker: Linker<T>
)
