/*
 * Adapts a Keva repository to Android's SharedPreferences interface. Building an instance first
 * sets up the Keva builder once with an application context, then opens the named repo. Getters
 * forward to that repo, and edit returns a KevaEditor on the same repo. That editor's put, remove
 * and clear calls write at once rather than waiting for commit or apply.
 */
package com.bytedance.edu.pony.framework

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.bytedance.keva.Keva
import com.bytedance.keva.KevaBuilder

class KevaSharedPreferences @JvmOverloads constructor(context: Context?, name: String?, mode: Int = Context.MODE_PRIVATE) : SharedPreferences {
    companion object {
        /**
         * Volatile so the unlocked check in init sees a true set by another thread.
         */
        @JvmField @Volatile var mInitialized = false
        private fun init(context: Context?) {
            if (!mInitialized) {
                synchronized(KevaSharedPreferences::class.java) {
                    // Rechecked under the lock so a thread that waited does not set the context
                    // again.
                    if (mInitialized) return
                    KevaBuilder.getInstance().run {
                        // Any Context other than an Application is swapped for its application
                        // context; a null context passes null.
                        if (context is Application) {
                            setContext(context)
                        } else {
                            setContext(context?.applicationContext)
                        }
                    }
                    mInitialized = true

                }
            }
        }
    }

    @JvmField var mKeva: Keva?

    init {
        init(context)
        // MODE_MULTI_PROCESS maps to 1 and any other mode, such as the default MODE_PRIVATE, maps
        // to 0.
        mKeva = Keva.getRepoFromSp(context, name, if (mode == Context.MODE_MULTI_PROCESS) 1 else 0)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
    /**
     * The !! means a null repo throws NullPointerException on first use, not at construction.
     */
    override fun contains(key: String?): Boolean = mKeva!!.contains(key)
    override fun edit(): SharedPreferences.Editor = KevaEditor(mKeva!!)
    override fun getAll(): MutableMap<String, *> = mKeva!!.all
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = mKeva!!.getBoolean(key, defValue)
    override fun getFloat(key: String?, defValue: Float): Float = mKeva!!.getFloat(key, defValue)
    override fun getInt(key: String?, defValue: Int): Int = mKeva!!.getInt(key, defValue)
    override fun getLong(key: String?, defValue: Long): Long = mKeva!!.getLong(key, defValue)
    override fun getString(key: String?, defValue: String?): String? = mKeva!!.getString(key, defValue)
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? = mKeva!!.getStringSet(key, defValues)

    /**
     * Each call changes the repo at once and returns this for chaining, so nothing is left
     * pending.
     */
    class KevaEditor(val mKeva: Keva) : SharedPreferences.Editor {
        override fun remove(key: String?): SharedPreferences.Editor {
            mKeva.erase(key)
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            mKeva.clear()
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
            mKeva.storeLong(key, value)
            return this
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            mKeva.storeInt(key, value)
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
            mKeva.storeBoolean(key, value)
            return this
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
            mKeva.storeFloat(key, value)
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
            mKeva.storeStringSet(key, values)
            return this
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor {
            mKeva.storeString(key, value)
            return this
        }

        // With no pending changes, commit and apply have nothing to do.
        override fun commit(): Boolean = true
        override fun apply() = Unit
    }
}
