/*
 * Wraps a named key-value store for consulting detail flags. init must run before putBoolean or
 * getBoolean, because both dereference the store with !! and would throw otherwise.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import android.content.Context
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences

object ConsultingDetailSp {
    private const val CONST_SHARED_PREFERENCE = "pony_consulting_detail_data"

    private var mKevaSp: KevaSharedPreferences? = null

    /**
     * Calling init again replaces the store instance.
     */
    fun init(context: Context) {
        //初始化KevaSharedPreferences
        mKevaSp = KevaSharedPreferences(context, CONST_SHARED_PREFERENCE)
    }

    fun putBoolean(key: String, value: Boolean) {
        mKevaSp!!.edit().putBoolean(key, value)
    }

    fun getBoolean(key: String, def: Boolean): Boolean {
        return mKevaSp!!.getBoolean(key, def)
    }
}
