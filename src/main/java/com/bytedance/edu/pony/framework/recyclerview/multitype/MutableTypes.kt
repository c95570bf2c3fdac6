package com.bytedance.edu.pony.framework.recyclerview.multitype

/**
 * A TypePool kept in registration order; a type's index in it is the adapter's view type.
 */
class MutableTypes(initialCapacity: Int = 0) : TypePool {

    private val types: MutableList<Type<*>> = ArrayList(initialCapacity)

    override fun <T> register(type: Type<T>) {
        types.add(type)
    }

    override fun unregister(clazz: Class<*>): Boolean = types.removeAll { it.clazz == clazz }

    override fun getSize(): Int = types.size

    @Suppress("UNCHECKED_CAST")
    override fun <T> getType(index: Int): Type<T> = types[index] as Type<T>

    /**
     * The first type registered for exactly this class, else the first one for a superclass or
     * interface of it; -1 when none is.
     */
    override fun firstIndexOf(clazz: Class<*>): Int {
        val index = types.indexOfFirst { it.clazz == clazz }
        if (index != -1) {
            return index
        }
        return types.indexOfFirst { it.clazz.isAssignableFrom(clazz) }
    }
}
