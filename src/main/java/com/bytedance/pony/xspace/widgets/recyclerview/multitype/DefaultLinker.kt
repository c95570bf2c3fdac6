package com.bytedance.pony.xspace.widgets.recyclerview.multitype

/**
 * The linker of a class registered to one binder: always that binder.
 */
internal class DefaultLinker<T> : Linker<T> {
    override fun index(position: Int, item: T): Int = 0
}
