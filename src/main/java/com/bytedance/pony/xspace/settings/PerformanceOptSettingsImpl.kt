/*
 * Serves PerformanceSettings to the settings framework and keeps them in step with server updates.
 * A read checks a per-key cache first. On a miss it takes a lock and either parses the JSON held
 * in Storage with PerformanceSettingsConverter or, when nothing is stored, uses
 * PerformanceSettingsDefault, then caches any non-null result. updateSettings works on fresh
 * server data or, when given null, checks the MetaInfo version, update and migration flags to
 * decide whether to replay locally cached data. It writes this key's JSON section to Storage and
 * evicts the cached object under the same lock, so the next read parses again, and then records
 * the data's update token.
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

/**
 * A null storage makes every read return the default object, and makes updateSettings skip both
 * the write and the token.
 */
class `PerformanceOptSettings$$Impl`(storage: Storage?) : PerformanceOptSettings {
    companion object {
        /**
         * This is compared with the version MetaInfo holds for this key. A mismatch makes
         * updateSettings reload local data.
         */
        private const val VERSION = -2049924318
        private val GSON = Gson()
    }
    private val mStickySettings: MutableMap<String?, Any?> = ConcurrentHashMap()
    private val mTransientSettings: MutableMap<String?, Any?> = ConcurrentHashMap()
    /**
     * Holds the parsed object under its storage key. It is also the lock that orders a rebuild in
     * the getter against a write in updateSettings.
     */
    private val mCachedSettings: MutableMap<String?, Any?> = ConcurrentHashMap()
    private var mStorage: Storage? = null

    /**
     * This factory is handed to InstanceCache. It builds only this type's default provider and
     * converter, and returns null for any other class.
     */
    private val mInstanceCreator: InstanceCreator = object : InstanceCreator {
        override fun <T : Any?> create(c: Class<T>?): T? {
            if (c == PerformanceSettingsDefault::class.java) {
                return PerformanceSettingsDefault() as T
            }
            if (c == PerformanceSettingsConverter::class.java) {
                return PerformanceSettingsConverter() as T
            }
            return null
        }
    }

    private var mExposedManager: ExposedManager = ExposedManager.getInstance(GlobalConfig.getContext())
    private var iEnsure: IEnsure? = ServiceManager.getService(IEnsure::class.java)

    init {
        mStorage = storage
    }

    override val performanceOpt: PerformanceSettings?
        get() {
            // Every read is reported as an exposure of this key, even one served from the cache.
            mExposedManager.markExposed("android_performance_settings")
            var value: PerformanceSettings? = null
            // This fast path takes no lock, since ConcurrentHashMap allows reads without one.
            value = mCachedSettings["android_performance_settings"] as PerformanceSettings?
            if (value == null) synchronized(mCachedSettings) {
                // Stored JSON takes precedence over the default. For example, a stored
                // `{"enable_jato":true}` parses to PerformanceSettings(enableJato = true).
                if (mStorage?.contains("android_performance_settings") == true) {
                    val json = mStorage?.getString("android_performance_settings")
                    // The converter yields null when the stored string is null. A null result is
                    // not cached, so the next read tries the storage again.
                    value = InstanceCache.obtain(PerformanceSettingsConverter::class.java, mInstanceCreator).to(json)
                } else {
                    value = InstanceCache.obtain(PerformanceSettingsDefault::class.java, mInstanceCreator).create()
                }
                value?.let { mCachedSettings["android_performance_settings"] = it }
            }
            return value
        }

    /**
     * A non-null argument is treated as new data. A null argument instead leads to the checks
     * below, which may load locally cached data in its place.
     */
    override fun updateSettings(dataArg: SettingsData?) {
        var data = dataArg
        val instance = MetaInfo.getInstance(GlobalConfig.getContext())
        if (data == null) {
            // A version mismatch loads local data and records VERSION. This happens, for example,
            // on the first call after VERSION changes.
            if (VERSION != instance.getSettingsVersion("android_performance_settings_" + PerformanceOptSettings::class.java.getName())) {
                data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                try {
                    // In one-SP mode the version is recorded only once local data exists, so a
                    // later call retries the reload. Otherwise it is recorded every time.
                    if (mExposedManager.isUseOneSpForAppSettings()) {
                        if (data != null) {
                            instance.setSettingsVersion("android_performance_settings_" + PerformanceOptSettings::class.java.getName(), VERSION)
                        }
                    } else {
                        instance.setSettingsVersion("android_performance_settings_" + PerformanceOptSettings::class.java.getName(), VERSION)
                    }
                } catch (t: Throwable) {
                    // If the mode check throws, the version is still recorded when data was found,
                    // and the error is reported.
                    if (data != null) {
                        instance.setSettingsVersion("android_performance_settings_" + PerformanceOptSettings::class.java.getName(), VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            } else {
                // When the version matches, local data is reloaded only if MetaInfo reports that
                // this key needs an update.
                if (instance.needUpdate("android_performance_settings_" + PerformanceOptSettings::class.java.getName(), "")) {
                    data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                } else {
                    try {
                        if (data == null) {
                            if (mExposedManager.isUseOneSpForAppSettings()) {
                                // In one-SP mode local data is replayed once per key. Setting the
                                // migrate-done flag stops later calls from repeating it.
                                if (!instance.isOneSpMigrateDone("android_performance_settings_" + PerformanceOptSettings::class.java.getName())) {
                                    data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                                    instance.setOneSpMigrateDone("android_performance_settings_" + PerformanceOptSettings::class.java.getName())
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                    }
                }
            }
        }
        val storedEditor = mStorage
        // Without data or without storage nothing is written, and the update token is not recorded
        // either.
        if (data != null && storedEditor != null) {
            val settingsJson = data.getAppSettings()
            // Only data that contains this key touches the stored value. Other updates still
            // record the token below.
            if (settingsJson != null && settingsJson.has("android_performance_settings")) {
                synchronized(mCachedSettings) {
                    // The section is stored as a string and the cached object is evicted inside
                    // the lock. A concurrent reader therefore cannot cache the old object after
                    // the new JSON is in place.
                    storedEditor.putString("android_performance_settings", settingsJson.optString("android_performance_settings"))
                    storedEditor.apply()
                    mCachedSettings.remove("android_performance_settings")
                }
            }
            storedEditor.apply()
            // The token is recorded for this key whether or not the data contained the key.
            instance.setStorageKeyUpdateToken("android_performance_settings_" + PerformanceOptSettings::class.java.getName(), data.getToken())
        }
    }


}
