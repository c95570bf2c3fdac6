/*
 * Keeps one process-wide KevaSharedPreferences store, opened under the name pony_data, and offers
 * typed get and put calls on it along with shared key constants. init must run before any other
 * call. Every accessor dereferences mKevaSp with !!, so any call made while it is still null
 * throws NullPointerException.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import com.bytedance.edu.pony.framework.KevaSharedPreferences

object PonySpWrapper {
    var mKevaSp: KevaSharedPreferences? = null

    const val CONST_SHARED_PREFERENCE = "pony_data"
    const val CONST_KEY_ENV = "env_key"
    const val CONST_KEY_DEVICE_ID = "key_device_id"
    const val CONST_KEY_INSTALL_ID = "key_install_id"
    const val CONST_KEY_IS_SHOWN_USER_PROTECT = "key_is_shown_user_protect"
    const val CONST_KEY_CUSTOM_ENV = "custom_env"
    const val CONST_KEY_LESSON = "lesson_key"
    const val CONST_DEFAULT_COURSE_ID = 4


    /**
     * Calling init again replaces the store, so later reads and writes go to the new instance.
     */
    fun init(context: Context) {
        mKevaSp = KevaSharedPreferences(context, CONST_SHARED_PREFERENCE)
    }


    /**
     * Each put goes through edit() on the current store, so it needs the same prior init as the
     * getters.
     */
    fun putBoolean(key: String, value: Boolean) {
        mKevaSp!!.edit().putBoolean(key, value)
    }

    fun putInt(key: String, value: Int) {
        mKevaSp!!.edit().putInt(key, value)
    }

    fun putString(key: String, value: String?) {
        mKevaSp!!.edit().putString(key, value)
    }


    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mKevaSp!!.getBoolean(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return mKevaSp!!.getInt(key, defaultValue)
    }

    /**
     * The return type is nullable even though the default is not, so callers receive whatever the
     * store yields for the key.
     */
    fun getString(key: String, defaultValue: String): String? {
        return mKevaSp!!.getString(key, defaultValue)
    }

}
