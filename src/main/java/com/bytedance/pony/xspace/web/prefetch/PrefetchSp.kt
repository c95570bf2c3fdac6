/*
 * Backs the prefetch library's local storage with a key-value wrapper, storing string sets as JSON
 * arrays written and read by Gson.
 */
package com.bytedance.pony.xspace.web.prefetch

import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.ies.tools.prefetch.ILocalStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrefetchSp : ILocalStorage {

    val gson = Gson()

    override fun getString(key: String): String {
        // A missing key, or a null from the wrapper, reads as an empty string.
        return PonySpWrapper.getString(key, "") ?: ""
    }

    override fun getStringSet(key: String): MutableCollection<String>? {
        return try {
            // Gson returns null for an empty stored string, and malformed JSON is caught, so both
            // cases come back as null.
            val type = object : TypeToken<List<String>>() {}.type
            gson.fromJson<MutableCollection<String>>(
                PonySpWrapper.getString(key, ""), type
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun putString(key: String, value: String) {
        PonySpWrapper.putString(key, value)
    }

    override fun putStringSet(key: String, collection: MutableCollection<String>) {
        // Sets are saved as a JSON array string under the key, which getStringSet parses back into
        // a list.
        PonySpWrapper.putString(key, gson.toJson(collection))
    }

    override fun remove(key: String) {
        PonySpWrapper.remove(key)
    }

}
