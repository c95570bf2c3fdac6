/*
 * Pairs an item class with the binder that draws it and the linker chosen for it, as one entry of
 * a type pool. It writes out equals, hashCode and toString by hand with field-by-field results.
 * Each of these first asks PatchProxy and returns its result instead whenever that result is
 * marked supported.
 */
package com.bytedance.edu.pony.framework.recyclerview.multitype

import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.ItemViewBinder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class Type<T>(
    val clazz: Class<out T>,
    val binder: ItemViewBinder<T, *>,
    val linker: Linker<T>
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3707)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else when {
            // Two entries are equal only when clazz, binder and linker all match, checked in that
            // order. The first mismatch returns false.
            this === other -> true
            other !is Type<*> -> false
            clazz != other.clazz -> false
            binder != other.binder -> false
            linker != other.linker -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3706)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            // The hash mixes the three fields with factor 31. For example, field hashes 1, 2 and 3
            // give 31 * (31 * 1 + 2) + 3 = 1026.
            31 * (31 * clazz.hashCode() + binder.hashCode()) + linker.hashCode()
        }
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3708)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "Type(clazz=$clazz, binder=$binder, linker=$linker)"
    }

}
