/*
 * Implements RenderSettings on top of a Storage and keeps the decoded RenderSettingsData in
 * memory. A read tries the cache first, then the stored string through RenderSettingsConverter,
 * then RenderSettingsDefault, and caches any non-null result. updateSettings writes a new JSON
 * string for the key into storage and evicts the cached object, so the next read decodes fresh
 * data. Both paths lock on mCachedSettings, so a write and a decode do not interleave.
 * InstanceCreatorImpl is what InstanceCache uses to build the converter and the default provider.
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

class `RenderSettings$$Impl`(private var mStorage: Storage?) : RenderSettings {

    companion object {
        /**
         * Compared with the version MetaInfo has recorded for this key; a mismatch makes a null
         * update reload local data.
         */
        private const val VERSION = -1927081607

        private val GSON = Gson()
    }

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Keyed by storage key; holds the decoded object so repeated reads skip JSON parsing until
     * updateSettings evicts it.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator = InstanceCreatorImpl()
    private val mExposedManager =
        ExposedManager.getInstance(GlobalConfig.getContext())
    private var iEnsure: IEnsure? = null

    init {
        iEnsure = ServiceManager.getService(IEnsure::class.java)
    }

    override val renderSettingsData: RenderSettingsData?
        get() {
            // Runs on every read, cache hits included.
            mExposedManager.markExposed("android_webview_settings")

            var value: RenderSettingsData? = null
            value = mCachedSettings["android_webview_settings"] as RenderSettingsData?
            if (value == null) synchronized(mCachedSettings) {
                if (mStorage != null && mStorage!!.contains("android_webview_settings")) {
                    val settings = mStorage!!.getString("android_webview_settings")
                    value =
                        InstanceCache.obtain(RenderSettingsConverter::class.java, mInstanceCreator)
                            .to(settings)
                } else {
                    // With no stored string, the default provider's object, whose flag is null, is
                    // cached like a parsed value.
                    value = InstanceCache.obtain(RenderSettingsDefault::class.java, mInstanceCreator)
                        .create()
                }
                // A null from the converter is not cached, so the next read goes back to storage.
                value?.let { mCachedSettings["android_webview_settings"] = it }
            }

            return value
        }

    /**
     * Non-null data is applied directly; for null, MetaInfo decides whether locally cached
     * settings data is loaded instead.
     */
    override fun updateSettings(appSettings: SettingsData?) {
        var settingsData = appSettings

        val metaInfo = MetaInfo.getInstance(GlobalConfig.getContext())
        if (settingsData == null) {
            // When the recorded version differs from VERSION, local data is loaded and VERSION is
            // recorded, so later null calls skip this branch.
            if (VERSION != metaInfo.getSettingsVersion("android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings")) {
                settingsData = LocalCache.getInstance(GlobalConfig.getContext())
                    .getLocalSettingsData("")
                try {
                    // In one-SP mode the version is recorded only if local data was found, so a
                    // later call tries again; otherwise it is recorded regardless.
                    if (mExposedManager.isUseOneSpForAppSettings) {
                        if (settingsData != null) {
                            metaInfo.setSettingsVersion(
                                "android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings",
                                VERSION
                            )
                        }
                    } else {
                        metaInfo.setSettingsVersion(
                            "android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings",
                            VERSION
                        )
                    }
                } catch (all: Throwable) {
                    // If the mode check throws, the one-SP rule is used and the error is reported
                    // when iEnsure is available.
                    if (settingsData != null) {
                        metaInfo.setSettingsVersion(
                            "android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings",
                            VERSION
                        )
                    }

                    iEnsure?.ensureNotReachHere(all, "isUseOneSpForAppSettings error")
                }

            } else if (metaInfo.needUpdate(
                    "android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings",
                    ""
                )
            ) {
                // Versions match but MetaInfo flags this key for update, so local data is
                // reloaded.
                settingsData = LocalCache.getInstance(GlobalConfig.getContext())
                    .getLocalSettingsData("")
            } else {
                try {
                    if (settingsData == null && mExposedManager.isUseOneSpForAppSettings) {
                        val isOneSpMigrateDone =
                            metaInfo.isOneSpMigrateDone("android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings")
                        // Marking the migration done right after the read keeps later calls from
                        // reloading here.
                        if (!isOneSpMigrateDone) {
                            settingsData = LocalCache.getInstance(GlobalConfig.getContext())
                                .getLocalSettingsData("")
                            metaInfo.setOneSpMigrateDone("android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings")
                        }
                    }
                } catch (all: Throwable) {
                    iEnsure?.ensureNotReachHere(all, "isUseOneSpForAppSettings error")
                }

            }
        }
        if (settingsData != null && mStorage != null) {
            val appSettings = settingsData.getAppSettings()
            // Only a payload carrying this key rewrites storage; others leave the stored string
            // and the cache untouched.
            if (appSettings != null && appSettings.has("android_webview_settings")) {
                val content = appSettings.optString("android_webview_settings")
                synchronized(mCachedSettings) {
                    mStorage!!.putString("android_webview_settings", content)
                    mStorage!!.apply()
                    // Evicting after the write and inside the lock means the next locked reader
                    // decodes the new string instead of caching the old object.
                    mCachedSettings.remove("android_webview_settings")
                }
            }
            // Runs even when the payload lacked this key, before recording the payload's token for
            // it.
            mStorage!!.apply()
            metaInfo.setStorageKeyUpdateToken(
                "android_webview_settings_com.bytedance.edu.pony.appsettings.RenderSettings",
                settingsData.getToken()
            )
        } else if (settingsData != null) {
        }
    }

    /**
     * Builds RenderSettingsDefault and RenderSettingsConverter, the two classes InstanceCache is
     * asked for in this class.
     */
    private class InstanceCreatorImpl : InstanceCreator {
        override fun <T> create(cls: Class<T>): T {
            return if (cls == RenderSettingsDefault::class.java) {
                RenderSettingsDefault() as T
            } else if (cls == RenderSettingsConverter::class.java) {
                RenderSettingsConverter() as T
            } else {
                null as T
            }
        }
    }
}
