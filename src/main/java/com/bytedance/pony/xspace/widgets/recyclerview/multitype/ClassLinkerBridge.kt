/*
 * Adapts a linker that names binder classes into the index-based Linker the adapter uses, by
 * matching each binder's runtime class.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * Turns the binder class that a [JavaClassLinker] names into its index among [binders].
 */
internal class ClassLinkerBridge<T>(
    private val javaClassLinker: JavaClassLinker<T>,
    private val binders: Array<out ItemViewBinder<T, *>>
) : Linker<T> {

    override fun index(position: Int, item: T): Int {
        val binderClass = javaClassLinker.index(position, item)
        // The match is on the exact class, so a subclass of the named binder is not found. If two
        // binders share a class, the first wins.
        val index = binders.indexOfFirst { it.javaClass == binderClass }
        if (index == -1) {
            throw IndexOutOfBoundsException(
                "The binders ${binders.contentToString()} you registered do not contain ${binderClass.name}."
            )
        }
        return index
    }
}
