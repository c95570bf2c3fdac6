/*
 * Reads values from the application's manifest meta-data by key, with typed getters that cast the
 * raw value from one shared lookup.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.content.pm.PackageManager

object MetaDataUtil {
    /**
     * A null context or any exception during the lookup yields null.
     */
    private fun readKey(context: Context?, keyName: String): Any? {
        var value: Any? = null
        if (context != null) {
            try {
                val applicationInfo =
                    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                value = applicationInfo.metaData.get(keyName)
            } catch (e: Exception) {
            }
        }
        return value
    }

    operator fun get(context: Context?, keyName: String): Any? {
        return readKey(context, keyName)
    }

    fun getBoolean(context: Context?, keyName: String): Boolean? {
        return readKey(context, keyName) as Boolean?
    }

    fun getInt(context: Context?, keyName: String): Int {
        // Requires the key to exist and hold an Int; otherwise the cast throws.
        return readKey(context, keyName) as Int
    }

    fun getString(context: Context?, keyName: String): String? {
        return readKey(context, keyName) as String?
    }
}
