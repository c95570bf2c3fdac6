/*
 * Implements PerformanceOptSettings by reading one JSON value under the key
 * android_performance_settings from a Storage, turning it into PerformanceSettings and caching the
 * result in memory. The performanceOpt getter checks mCachedSettings first. On a miss it parses
 * the stored JSON through PerformanceSettingsConverter, or builds an empty PerformanceSettings
 * through PerformanceSettingsDefault when the key or the storage is missing. updateSettings writes
 * new JSON into storage and drops the cached entry, so the next read parses again. Both the
 * rebuild and the write run under the mCachedSettings lock.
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

class `PerformanceOptSettings$$Impl`(
    private var mStorage: Storage?
) : PerformanceOptSettings {

    companion object {
        /**
         * Compared with the version MetaInfo holds for this class's key. A mismatch makes
         * updateSettings load local settings data and record this value.
         */
        private const val VERSION = -2049924318
        private val GSON = Gson()
    }

    private val mStickySettings: MutableMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap()
    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()
    /**
     * Makes a fresh converter or default provider for InstanceCache and returns null for any other
     * class.
     */
    private val mInstanceCreator = object : InstanceCreator {
        @Suppress("UNCHECKED_CAST")
        override fun <T> create(c: Class<T>): T? {
            return (if (c == PerformanceSettingsDefault::class.java) {
                PerformanceSettingsDefault()
            } else if (c == PerformanceSettingsConverter::class.java) {
                PerformanceSettingsConverter()
            } else {
                null
            }) as? T
        }
    }
    private val mExposedManager: ExposedManager =
        ExposedManager.getInstance(GlobalConfig.getContext())
    /**
     * Can be null, and then caught errors go unreported.
     */
    private val iEnsure: IEnsure? = ServiceManager.getService(IEnsure::class.java)

    override val performanceOpt: PerformanceSettings?
        get() {
            // Runs on every read, whether or not the cache hits.
            mExposedManager.markExposed("android_performance_settings")
            // Lock-free fast path, which ConcurrentHashMap allows for concurrent reads.
            val cacheValue = mCachedSettings["android_performance_settings"] as PerformanceSettings?
            return cacheValue ?: synchronized(mCachedSettings) {
                var value: PerformanceSettings? = null
                // Copied to a local so the null check and the reads use the same reference.
                val storage = mStorage
                if (storage != null && storage.contains("android_performance_settings")) {
                    val json = storage.getString("android_performance_settings")
                    value = InstanceCache.obtain(
                        PerformanceSettingsConverter::class.java,
                        mInstanceCreator
                    ).to(json)
                } else {
                    value = InstanceCache.obtain(
                        PerformanceSettingsDefault::class.java,
                        mInstanceCreator
                    ).create()
                }
                // Null is never cached because ConcurrentHashMap rejects null values, so a null
                // result is rebuilt on the next call.
                if (value != null) {
                    mCachedSettings["android_performance_settings"] = value
                }
                value
            }
        }

    /**
     * When data is null, this picks a local source in one of three cases (version mismatch,
     * needUpdate, or a pending one-sp migration). It then persists the key's JSON and the update
     * token.
     */
    override fun updateSettings(data: SettingsData?) {
        val metaInfo = MetaInfo.getInstance(GlobalConfig.getContext())
        var localData = data
        if (localData == null) {
            // Reload the locally cached settings when the stored version differs from this build's
            if (VERSION != metaInfo.getSettingsVersion("android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings")) {
                localData = LocalCache.getInstance(GlobalConfig.getContext())
                    .getLocalSettingsData("")
                try {
                    // In one-sp mode the version is recorded only when local data was found;
                    // otherwise it is always recorded.
                    if (mExposedManager.isUseOneSpForAppSettings) {
                        if (localData != null) {
                            metaInfo.setSettingsVersion("android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings",
                                VERSION
                            )
                        }
                    } else {
                        metaInfo.setSettingsVersion("android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings",
                            VERSION
                        )
                    }
                } catch (th: Throwable) {
                    if (localData != null) {
                        metaInfo.setSettingsVersion("android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings",
                            VERSION
                        )
                    }
                    iEnsure?.ensureNotReachHere(th, "isUseOneSpForAppSettings error")
                }
            } else if (metaInfo.needUpdate(
                    "android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings",
                    ""
                )
            ) {
                // This reload leaves the stored version unchanged.
                localData = LocalCache.getInstance(GlobalConfig.getContext())
                    .getLocalSettingsData("")
            } else {
                try {
                    if (localData == null && mExposedManager.isUseOneSpForAppSettings && !metaInfo.isOneSpMigrateDone(
                            "android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings"
                        )
                    ) {
                        localData = LocalCache.getInstance(GlobalConfig.getContext())
                            .getLocalSettingsData("")
                        // This is marked done even when nothing was loaded, so the migration load
                        // is tried only once.
                        metaInfo.setOneSpMigrateDone("android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings")
                    }
                } catch (e: Throwable) {
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                }
            }
        }
        // Nothing can be persisted without both data and a storage.
        if (localData == null || mStorage == null) {
            if (localData != null) {
                val storage: Storage? = mStorage
            }
            return
        }
        val appSettings = localData.appSettings
        // When the payload lacks this key, storage keeps its old JSON, but the token below is
        // still updated.
        if (appSettings != null && appSettings.has("android_performance_settings")) {
            // Holding the getter's lock stops a rebuild that is in progress from caching old JSON
            // after this write. Removing the cached entry makes the next read parse the new value.
            synchronized(mCachedSettings) {
                mStorage?.putString(
                    "android_performance_settings",
                    appSettings.optString("android_performance_settings")
                )
                mStorage?.apply()
                mCachedSettings.remove("android_performance_settings")
            }
        }
        mStorage?.apply()
        metaInfo.setStorageKeyUpdateToken(
            "android_performance_settings_com.bytedance.edu.pony.appsettings.PerformanceOptSettings",
            localData.token
        )
    }
}
