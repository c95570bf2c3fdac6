package com.bytedance.pony.xspace.widgets.recyclerview.multitype

/**
 * The [TypePool] of a [MultiTypeAdapter]: the types in the order they were registered, so that a
 * type's index is its view type.
 */
open class MutableTypes(
    initialCapacity: Int = 0,
    private val types: MutableList<Type<*>> = ArrayList(initialCapacity)
) : TypePool {

    override fun getSize(): Int = types.size

    override fun <T : Any> register(type: Type<T>) {
        types.add(type)
    }

    override fun unregister(clazz: Class<*>): Boolean {
        return types.removeAll { it.clazz == clazz }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getType(index: Int): Type<T> = types[index] as Type<T>

    /**
     * The first type of exactly this class, else the first whose class is a supertype of it, else
     * -1.
     */
    override fun firstIndexOf(clazz: Class<*>): Int {
        val index = types.indexOfFirst { it.clazz == clazz }
        if (index != -1) {
            return index
        }
        return types.indexOfFirst { it.clazz.isAssignableFrom(clazz) }
    }
}
