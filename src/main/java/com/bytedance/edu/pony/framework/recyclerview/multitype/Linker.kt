package com.bytedance.edu.pony.framework.recyclerview.multitype

/**
 * Picks, for an item whose class is registered with several binders in a row, which of them
 * binds it: the returned index counts from the first of those registrations.
 */
interface Linker<T> {
    fun index(position: Int, item: T): Int
}

/**
 * The linker of a class registered with one binder: always that binder.
 */
class DefaultLinker<T> : Linker<T> {
    override fun index(position: Int, item: T): Int = 0
}
