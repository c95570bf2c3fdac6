package com.bytedance.pony.xspace.widgets.recyclerview.multitype

/**
 * Picks, for an item of a class registered to several binders, which of them shows it: the index
 * into the binders in the order they were given to [OneToManyFlow.to].
 */
interface Linker<T> {

    /**
     * @param position The position of the item in the adapter
     * @param item The item
     * @return The index of the binder to use, from 0
     */
    fun index(position: Int, item: T): Int
}
