/*
 * Process-wide singleton that wraps one KevaSharedPreferences over the "pony_data" repo and holds
 * shared key names for callers. init must run before any put or get, since every accessor
 * dereferences mKevaSp with !! and otherwise throws NullPointerException. Writes call edit() and
 * never apply() or commit(). They still persist because each KevaEditor put stores its value
 * immediately.
 */
package com.bytedance.edu.pony.utils.keva

import android.content.Context

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object PonySpWrapper {
    private const val CONST_SHARED_PREFERENCE = "pony_data"
    /**
     * Set only by init; calling init again replaces it with a new instance over the same repo
     * name.
     */
    private var mKevaSp: KevaSharedPreferences? = null

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    const val CONST_KEY_ENV = "env_key"
    const val CONST_KEY_CUSTOM_ENV = "custom_env"
    const val CONST_KEY_LESSON = "lesson_key"
    const val CONST_KEY_IS_SHOWN_USER_PROTECT = "key_is_shown_user_protect"
    const val CONST_KEY_INSTALL_ID = "key_install_id"
    const val CONST_KEY_DEVICE_ID = "key_device_id"
    const val CONST_DEFAULT_COURSE_ID = 4

    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 13321).isSupported) {
            return
        }
        // Mode falls back to MODE_PRIVATE, so the repo is opened as a single-process one.
        mKevaSp = KevaSharedPreferences(context, CONST_SHARED_PREFERENCE)
    }

    fun putInt(key: String, value: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 13318).isSupported) {
            return
        }
        // The value is stored by putInt itself; the returned editor is discarded because there is
        // nothing left to commit.
        mKevaSp!!.edit().putInt(key, value)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, defaultValue), this, changeQuickRedirect, false, 13325)
        if (result.isSupported) {
            return result.result as Int
        }
        return mKevaSp!!.getInt(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        // The proxy sees the flag as byte 1 or 0, matching KevaSharedPreferences.
        if (PatchProxy.proxy(arrayOf<Any?>(key, if (value) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13322).isSupported) {
            return
        }
        mKevaSp!!.edit().putBoolean(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, if (defaultValue) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13323)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return mKevaSp!!.getBoolean(key, defaultValue)
    }

    fun putString(key: String, value: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 13320).isSupported) {
            return
        }
        mKevaSp!!.edit().putString(key, value)
    }

    /**
     * The return type is nullable because it passes through SharedPreferences.getString, even
     * though the default itself is non-null.
     */
    fun getString(key: String, defaultValue: String): String? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, defaultValue), this, changeQuickRedirect, false, 13319)
        if (result.isSupported) {
            return result.result as String?
        }
        return mKevaSp!!.getString(key, defaultValue)
    }

    fun remove(key: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(key), this, changeQuickRedirect, false, 13324).isSupported) {
            return
        }
        // Erased immediately through the editor, with no commit step.
        mKevaSp!!.edit().remove(key)
    }
}
