/*
 * Serves RenderSettingsData for the android_webview_settings key and applies server updates to it.
 * The getter returns a cached object when one exists. Otherwise it takes a lock on the cache map
 * and parses the stored JSON with RenderSettingsConverter, or falls back to RenderSettingsDefault,
 * keeping any non-null result. updateSettings either uses the data it is given or, when that is
 * null, asks MetaInfo whether the version changed, an update is due, or a one-SP migration is
 * pending, and loads local data in those cases. It then stores this key's section, drops the
 * cached object so it is parsed again, and records the update token.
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
 * The given storage backs both reads and writes. When it is null, reads fall back to the default
 * object and updates write nothing.
 */
class `RenderSettings$$Impl`(storage: Storage?) : RenderSettings {
    companion object {
        /**
         * Checked against the version MetaInfo stores for this key. Any difference triggers a
         * reload of local data.
         */
        private const val VERSION = -1927081607
        private val GSON = Gson()
    }

    private val mStickySettings: MutableMap<String?, Any?> = ConcurrentHashMap()
    private val mTransientSettings: MutableMap<String?, Any?> = ConcurrentHashMap()
    /**
     * Maps the storage key to the parsed object. Synchronizing on this map keeps a rebuild in the
     * getter and an eviction in updateSettings from interleaving.
     */
    private val mCachedSettings: MutableMap<String?, Any?> = ConcurrentHashMap()
    private var mStorage: Storage? = null

    /**
     * InstanceCache calls this to build the render default provider or converter. Any other class
     * yields null.
     */
    private val mInstanceCreator: InstanceCreator = object : InstanceCreator {
        override fun <T : Any?> create(c: Class<T>?): T? {
            if (c == RenderSettingsDefault::class.java) {
                return RenderSettingsDefault() as T
            }
            if (c == RenderSettingsConverter::class.java) {
                return RenderSettingsConverter() as T
            }
            return null
        }
    }

    private var mExposedManager: ExposedManager = ExposedManager.getInstance(GlobalConfig.getContext())
    private var iEnsure: IEnsure? = ServiceManager.getService(IEnsure::class.java)

    init {
        mStorage = storage
    }

    override val renderSettingsData: RenderSettingsData?
        get() {
            // The key is marked as exposed on every access, including cache hits.
            mExposedManager.markExposed("android_webview_settings")
            var value: RenderSettingsData? = null
            // An unlocked lookup, which the ConcurrentHashMap supports.
            value = mCachedSettings["android_webview_settings"] as RenderSettingsData?
            if (value == null) synchronized(mCachedSettings) {
                // When storage has the key, its JSON is parsed. For example,
                // `{"use_software_render_mode":false}` gives RenderSettingsData(false). Without
                // the key, the all-null default is used.
                if (mStorage?.contains("android_webview_settings") == true) {
                    val json = mStorage?.getString("android_webview_settings")
                    value = InstanceCache.obtain(RenderSettingsConverter::class.java, mInstanceCreator).to(json)
                } else {
                    value = InstanceCache.obtain(RenderSettingsDefault::class.java, mInstanceCreator).create()
                }
                // Only a non-null result is cached. A null parse is retried from storage on the
                // next read.
                value?.let { mCachedSettings["android_webview_settings"] = it }
            }
            return value
        }

    /**
     * Applies the given data to storage. When the argument is null, it first decides whether
     * locally cached settings data should be applied instead.
     */
    override fun updateSettings(dataArg: SettingsData?) {
        var data = dataArg
        val instance = MetaInfo.getInstance(GlobalConfig.getContext())
        if (data == null) {
            // A stored version that differs from VERSION loads local data and records VERSION for
            // this key.
            if (VERSION != instance.getSettingsVersion("android_webview_settings_" + RenderSettings::class.java.getName())) {
                data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                try {
                    // In one-SP mode the version is written only when local data was found,
                    // leaving the reload to be retried later. Otherwise it is written
                    // unconditionally.
                    if (mExposedManager.isUseOneSpForAppSettings()) {
                        if (data != null) {
                            instance.setSettingsVersion("android_webview_settings_" + RenderSettings::class.java.getName(), VERSION)
                        }
                    } else {
                        instance.setSettingsVersion("android_webview_settings_" + RenderSettings::class.java.getName(), VERSION)
                    }
                } catch (t: Throwable) {
                    // A failure in the mode check still records the version if data was loaded,
                    // and the throwable is reported through IEnsure.
                    if (data != null) {
                        instance.setSettingsVersion("android_webview_settings_" + RenderSettings::class.java.getName(), VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            } else {
                // With a matching version, local data is loaded only when MetaInfo says this key
                // needs an update.
                if (instance.needUpdate("android_webview_settings_" + RenderSettings::class.java.getName(), "")) {
                    data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                } else {
                    try {
                        if (data == null) {
                            if (mExposedManager.isUseOneSpForAppSettings()) {
                                // A one-SP migration replays local data a single time per key and
                                // then marks it done.
                                if (!instance.isOneSpMigrateDone("android_webview_settings_" + RenderSettings::class.java.getName())) {
                                    data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                                    instance.setOneSpMigrateDone("android_webview_settings_" + RenderSettings::class.java.getName())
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
        // Both data and storage are required. Otherwise nothing is stored and no token is set.
        if (data != null && storedEditor != null) {
            val settingsJson = data.getAppSettings()
            // Storage changes only when the app settings contain this key. The token is still
            // recorded below.
            if (settingsJson != null && settingsJson.has("android_webview_settings")) {
                synchronized(mCachedSettings) {
                    // The write and the cache eviction share the lock, so the getter's next
                    // rebuild reads the new string.
                    storedEditor.putString("android_webview_settings", settingsJson.optString("android_webview_settings"))
                    storedEditor.apply()
                    mCachedSettings.remove("android_webview_settings")
                }
            }
            storedEditor.apply()
            // The token from the data is stored for this key even when the key was absent from it.
            instance.setStorageKeyUpdateToken("android_webview_settings_" + RenderSettings::class.java.getName(), data.getToken())
        }
    }
}
