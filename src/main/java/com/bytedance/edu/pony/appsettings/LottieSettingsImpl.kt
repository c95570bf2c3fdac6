/*
 * Implements LottieSettings over a Storage that keeps the raw JSON string under
 * android_lottie_settings. getLottieSettingsData reads through an in-memory cache. On a miss it
 * parses the stored string with LottieSettingsConverter, or uses LottieSettingsDefault when
 * nothing is stored, and caches any non-null result. updateSettings writes new app-settings JSON
 * to storage and evicts the cached object, so the next read parses the new value. Both paths lock
 * mCachedSettings, so a write and a reparse never overlap.
 */
package com.bytedance.edu.pony.appsettings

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

/**
 * Lottie 播放配置
 */
class `LottieSettings$$Impl`(private var mStorage: Storage?) : LottieSettings  {
    companion object {
        private val GSON: Gson = Gson()
        /**
         * Compared with the version recorded for this key; a mismatch makes updateSettings reload
         * from the local cache.
         */
        private const val VERSION = 898420467
        private const val storageKey = "android_lottie_settings"
        private const val key = "com.bytedance.edu.pony.appsettings.LottieSettings"
    }

    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    /**
     * Builds the converter and default provider that InstanceCache.obtain requests; it returns
     * null for any other class.
     */
    private val mInstanceCreator = object : InstanceCreator {
        override fun <T> create(c: Class<T>): T? {
            if (c == LottieSettingsDefault::class.java) {
                return LottieSettingsDefault() as T?
            }
            if (c == LottieSettingsConverter::class.java) {
                return LottieSettingsConverter() as T?
            }
            return null
        }
    }


    private var mExposedManager: ExposedManager = ExposedManager.getInstance(GlobalConfig.getContext())
    private var iEnsure: IEnsure? = ServiceManager.getService(IEnsure::class.java)

    override fun getLottieSettingsData(): LottieSettingsData? {
        // Exposure is marked on every call, including cache hits.
        mExposedManager.markExposed(storageKey)
        val value = mCachedSettings[storageKey] as LottieSettingsData?
        return value ?: synchronized(mCachedSettings) {
            val iStorage = mStorage
            val obtain: LottieSettingsData?
            if (iStorage != null && iStorage.contains(storageKey)) {
                var stringValue = iStorage.getString(storageKey)
                val converter = InstanceCache.obtain(LottieSettingsConverter::class.java, mInstanceCreator)
                obtain = converter!!.to(stringValue)
            } else {
                val defaultCreator = InstanceCache.obtain(LottieSettingsDefault::class.java, mInstanceCreator)
                obtain = defaultCreator!!.create()
            }
            // A null result is not cached, so a later call tries the parse again.
            if (obtain != null) {
                mCachedSettings[storageKey] = obtain
            }
            obtain
        }
    }

    override fun updateSettings(data: SettingsData?) {
        var data = data
        val metaInfo = MetaInfo.getInstance(GlobalConfig.getContext())
        // With no incoming data, reload from the local cache in three cases: VERSION differs from
        // the recorded one, the meta info reports an update is needed, or the one-SP migration has
        // not yet run.
        if (data == null) {
            val currentVersion = VERSION
            val cachedVersion = metaInfo.getSettingsVersion("${storageKey}_$key")
            if (currentVersion != cachedVersion) {
                data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                try {
                    // In one-SP mode the version is recorded only when local data was found, so an
                    // empty cache is tried again next time. In the other mode it is always
                    // recorded.
                    if (mExposedManager.isUseOneSpForAppSettings) {
                        if (data != null) {
                            metaInfo.setSettingsVersion("${storageKey}_$key", currentVersion)
                        }
                    } else {
                        metaInfo.setSettingsVersion("${storageKey}_$key", currentVersion)
                    }
                } catch (throwable: Throwable) {
                    if (data != null) {
                        metaInfo.setSettingsVersion("${storageKey}_$key", currentVersion)
                    }
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                    }
                }
            } else if (metaInfo.needUpdate("${storageKey}_$key", "")) {
                data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
            } else {
                try {
                    if (data == null && mExposedManager.isUseOneSpForAppSettings && !metaInfo.isOneSpMigrateDone("${storageKey}_$key")) {
                        data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                        metaInfo.setOneSpMigrateDone("${storageKey}_$key")
                    }
                } catch (throwable: Throwable) {
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                    }
                }
            }
        }
        if (data != null && mStorage != null) {
            val appSettings = data.appSettings
            // Only a payload that contains this key replaces the stored string. Evicting the
            // cached object makes the next getter call parse it.
            if (appSettings != null && appSettings.has(storageKey)) {
                synchronized(mCachedSettings) {
                    mStorage!!.putString(storageKey, appSettings.optString(storageKey))
                    mStorage!!.apply()
                    mCachedSettings.remove(storageKey)
                }
            }
            mStorage!!.apply()
            // The update token is saved for any non-null data, even when it lacks this key.
            metaInfo.setStorageKeyUpdateToken("${storageKey}_$key", data.token)
        }
    }
}
