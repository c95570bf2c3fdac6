/*
 * Stores the prefetch library's local data through PonySpWrapper, so every value is kept as a
 * plain string under its key. String collections go through Gson as a JSON array, and getStringSet
 * reads them back as a List. Every method first asks PatchProxy with changeQuickRedirect, and when
 * that reports isSupported, the proxy's result is used instead of the body.
 */
package com.bytedance.edu.pony.prefetch

import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.tools.prefetch.ILocalStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrefetchSp : ILocalStorage {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    val gson: Gson = Gson()

    override fun removeAll() {
        if (PatchProxy.proxy(emptyArray(), this as Any, changeQuickRedirect, false, 11785).isSupported) {
            return
        }
        super.removeAll()
    }

    /**
     * A missing key reads as the empty-string default, so this returns "" rather than null.
     */
    override fun getString(key: String): String {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any>(key), this as Any, changeQuickRedirect, false, 11786)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else PonySpWrapper.getString(key, "")
    }

    /**
     * A missing key reads as "", which Gson parses to null. Malformed JSON throws and is caught,
     * so the caller also gets null rather than an exception. Order and duplicates come back as
     * written, because the result is a List.
     */
    override fun getStringSet(key: String): Collection<String>? {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any>(key), this as Any, changeQuickRedirect, false, 11781)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Collection<String>?
        } else try {
            return gson.fromJson(PonySpWrapper.getString(key, ""), object : TypeToken<List<String>>() {

            }.type)
        } catch (e: Exception) {
            return null
        }

    }

    override fun putString(key: String, value: String) {
        if (PatchProxy.proxy(arrayOf(key, value), this as Any, changeQuickRedirect, false, 11782).isSupported) {
            return
        }
        PonySpWrapper.putString(key, value)
    }

    override fun putStringSet(key: String, collection: Collection<String>) {
        if (PatchProxy.proxy(arrayOf(key, collection), this as Any, changeQuickRedirect, false, 11784).isSupported) {
            return
        }
        // The collection is written as a JSON array in iteration order, so a then b is stored as
        // ["a","b"].
        PonySpWrapper.putString(key, gson.toJson(collection))
    }

    override fun remove(key: String) {
        if (PatchProxy.proxy(arrayOf<Any>(key), this as Any, changeQuickRedirect, false, 11783).isSupported) {
            return
        }
        PonySpWrapper.remove(key)
    }
}
