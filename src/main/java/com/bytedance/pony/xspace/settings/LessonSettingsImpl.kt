/*
 * Implements LessonSettings over a Storage that holds the raw JSON under "lesson_settings", with
 * an in-memory cache of the parsed value. getSettingsData reads through that cache, parsing stored
 * JSON with LessonConfigConverter or falling back to LessonDefault. updateSettings picks the
 * SettingsData to apply, loading it from LocalCache when none is passed. It then writes this key's
 * JSON into storage, drops the cached value so the next read re-parses, and records the token in
 * MetaInfo.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.Storage
import com.bytedance.news.common.settings.api.exposed.ExposedManager
import com.bytedance.news.common.settings.internal.GlobalConfig
import com.bytedance.news.common.settings.internal.InstanceCache
import com.bytedance.news.common.settings.internal.InstanceCreator
import com.bytedance.news.common.settings.internal.LocalCache
import com.bytedance.news.common.settings.internal.MetaInfo
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

open class `LessonSettings$$Impl`(storage: Storage?) : LessonSettings {
    private var mExposedManager: ExposedManager? = null
    /**
     * Only a non-null LessonSettingsData is ever stored here, under "lesson_settings", which is
     * what makes the cast on the fast path hold.
     */
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private var mStorage: Storage? = null
    private var iEnsure:IEnsure? = null
    override fun getSettingsData(): LessonSettingsData? {
        mExposedManager!!.markExposed("lesson_settings")
        val cached = mCachedSettings["lesson_settings"]
        // Lock-free path: an entry exists only after a successful build, until updateSettings
        // evicts it.
        if (cached != null) {
            return cached as LessonSettingsData
        }
        synchronized(mCachedSettings) {
            var value : LessonSettingsData? = null
            if (null != mStorage && mStorage!!.contains("lesson_settings")) {
                val json = mStorage!!.getString("lesson_settings")
                value = InstanceCache.obtain(LessonConfigConverter::class.java, mInstanceCreator).to(json)
            } else {
                // With no storage, or no stored entry, the default provider supplies the value,
                // and it is cached like a parsed one.
                value = InstanceCache.obtain(LessonDefault::class.java, mInstanceCreator).create()
            }
            // A null parse is returned but not cached, so the next call tries to build again.
            if (value != null) {
                mCachedSettings["lesson_settings"] = value
            }
            return value
        }
    }

    override fun updateSettings(data: SettingsData?) {
        // Every MetaInfo call below uses one key, made by joining the storage key with the
        // interface's qualified name.
        val metaInfo = MetaInfo.getInstance(GlobalConfig.getContext())!!
        var internalData = data
        if (data == null) {
            // When the version recorded for this key differs from VERSION, local data is loaded
            // and VERSION recorded. A later null-data call that finds VERSION then takes the else
            // branch.
            if (VERSION != metaInfo.getSettingsVersion("lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings")) {
                internalData =
                    LocalCache.getInstance(GlobalConfig.getContext())!!.getLocalSettingsData("")
                try {
                    // With isUseOneSpForAppSettings set, VERSION is recorded only if local data
                    // was found, so an empty cache is tried again next time; otherwise it is
                    // recorded regardless.
                    if (mExposedManager!!.isUseOneSpForAppSettings) {
                        if (internalData != null) {
                            metaInfo.setSettingsVersion( "lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings", VERSION)
                        }
                    } else {
                        metaInfo.setSettingsVersion( "lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings",  VERSION)
                    }
                } catch (t: Throwable) {
                    // If the mode check throws, the version is still recorded when data was
                    // loaded. The error goes to iEnsure if that service exists.
                    if (internalData != null) {
                        metaInfo.setSettingsVersion( "lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings",  VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            } else {
                // Even with a matching version, local data is reloaded whenever MetaInfo reports
                // that this key needs an update.
                if (metaInfo.needUpdate("lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings", "")) {
                    internalData =
                        LocalCache.getInstance(GlobalConfig.getContext())!!.getLocalSettingsData("")
                } else {
                    try {
                        if (internalData == null && mExposedManager!!.isUseOneSpForAppSettings) {
                            // In isUseOneSpForAppSettings mode, local data is loaded here until
                            // the migration flag for this key is set. After that, this branch
                            // loads nothing.
                            if (!metaInfo.isOneSpMigrateDone("lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings")) {
                                internalData =
                                    LocalCache.getInstance(GlobalConfig.getContext())!!.getLocalSettingsData("")
                                metaInfo.setOneSpMigrateDone("lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings")
                            }
                        }
                    } catch (t: Throwable) {
                        iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                    }
                }
            }
        }

        if (mStorage != null && null != internalData) {
            val appJson = internalData.getAppSettings()
            // Only the "lesson_settings" entry of the app settings JSON is copied. Data without it
            // leaves storage and the cache unchanged but still updates the token.
            if (appJson != null && appJson.has("lesson_settings")) {
                synchronized(mCachedSettings) {
                    mStorage!!.putString("lesson_settings", appJson.optString("lesson_settings"))
                    mStorage!!.apply()
                    // Evicting after the write, under the lock getSettingsData builds under, means
                    // a concurrent build either reads the new JSON or has its old result removed
                    // here.
                    mCachedSettings.remove("lesson_settings")
                }
            }

            mStorage!!.apply()
            metaInfo.setStorageKeyUpdateToken("lesson_settings_com.bytedance.pony.xspace.settings.LessonSettings", internalData.getToken())

        } else if (internalData != null) {
            if (mStorage == null) {

            }
        }

    }

    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    companion object {
        private val GSON = Gson()
        private const val VERSION: Int = -2141544630
    }

    /**
     * Builds the two helper types that getSettingsData requests from InstanceCache. Any other
     * class yields null.
     */
    private val mInstanceCreator: InstanceCreator = object : InstanceCreator {
        override fun <T> create(c: Class<T>): T? {
            if (c == LessonDefault::class.java) {
                return LessonDefault() as T
            }
            if (c == LessonConfigConverter::class.java) {
                return LessonConfigConverter() as T
            }
            return null
        }
    }

    init {
        mStorage = storage
        // The !! makes construction fail when ExposedManager is unavailable. IEnsure may be
        // absent, which is why its calls use ?.
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext())!!
        iEnsure = ServiceManager.getService(IEnsure::class.java)
    }
}
