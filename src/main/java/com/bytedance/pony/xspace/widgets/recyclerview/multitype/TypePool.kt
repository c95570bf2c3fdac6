package com.bytedance.pony.xspace.widgets.recyclerview.multitype

/**
 * Type pool interface.
 *
 */
interface TypePool {

    /**
     * Get the size of types
     *
     * @return size
     */
    fun getSize(): Int

    /**
     * Register a type with data class, view binder and item data linker.
     *
     * @param type to register
     * @throws IllegalArgumentException When two distinct types cannot be linked under the same class.
     */
    fun <T : Any> register(type: Type<T>)

    /**
     * Return the type of item at `position` for RecyclerView.
     *
     * @param index The index
     * @return The type instance
     */
    fun <T : Any> getType(index: Int): Type<T>

    /**
     * Return the index corresponding to the `clazz`.
     *
     * @param clazz to query
     * @return index
     */
    fun firstIndexOf(clazz: Class<*>): Int

    /**
     * Unregister the clazz with its binder and linker.
     *
     * @param clazz to remove
     * @return Whether the item was part of the TypePool
     */
    fun unregister(clazz: Class<*>): Boolean

}
