/*
 * A registry of Type entries, read by index and looked up or removed by item class.
 */
package com.bytedance.edu.pony.framework.recyclerview.multitype

interface TypePool {

    fun <T> register(type: Type<T>)

    fun unregister(clazz: Class<*>): Boolean

    fun getSize(): Int

    fun <T> getType(index: Int): Type<T>

    fun firstIndexOf(clazz: Class<*>): Int
}
