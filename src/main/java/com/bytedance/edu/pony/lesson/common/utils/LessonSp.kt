/*
 * Wraps one KevaSharedPreferences store named pony_lesson_data. init must run before any get or
 * put, because every accessor dereferences the store with !! and throws NullPointerException
 * otherwise.
 */
package com.bytedance.edu.pony.lesson.common.utils

import android.content.Context
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences

object LessonSp {

    private const val CONST_SHARED_PREFERENCE = "pony_lesson_data"

    private var mKevaSp: KevaSharedPreferences? = null

    /**
     * Calling this again replaces the existing store.
     */
    fun init(context: Context) {
        mKevaSp = KevaSharedPreferences(context, CONST_SHARED_PREFERENCE)
    }

    fun putInt(key: String, value: Int) {
        mKevaSp!!.edit().putInt(key, value)
    }

    fun putStringSet(key: String, value: Set<String>) {
        mKevaSp!!.edit().putStringSet(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        mKevaSp!!.edit().putBoolean(key, value)
    }

    fun getInt(key: String, defaultValue: Int) =
        mKevaSp!!.getInt(key, defaultValue)

    fun getStringSet(key: String, defaultValue: Set<String>) =
        mKevaSp!!.getStringSet(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean) =
        mKevaSp!!.getBoolean(key, defaultValue)

}
