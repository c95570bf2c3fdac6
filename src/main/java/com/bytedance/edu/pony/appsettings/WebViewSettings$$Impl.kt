/*
 * Implements WebViewSettings on top of a Storage, keeping the parsed WebViewConfig for the
 * "webview_settings" key in an in-memory map. The webViewConfig getter returns the cached value if
 * there is one. Otherwise it parses the stored JSON through WebViewConfigConverter, or builds a
 * WebViewDefault when nothing is stored, with both helpers obtained from InstanceCache through a
 * local creator. updateSettings picks the SettingsData to apply, either the argument or local data
 * chosen by version and migration checks. It then writes the new JSON to Storage and drops the
 * cached value so the next read parses it again.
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
 * WebViewSettings 的实现
 */
open class `WebViewSettings$$Impl`(private var mStorage: Storage?) : WebViewSettings {

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    /**
     * Only the two helper classes map to new instances; any other class yields null.
     */
    private val mInstanceCreator = object : InstanceCreator {
        override fun <T> create(c: Class<T>): T? {
            if (c == WebViewDefault::class.java) {
                return WebViewDefault() as T?
            } else if (c == WebViewConfigConverter::class.java) {
                return WebViewConfigConverter() as T?
            } else {
                return null
            }
        }
    }
    private val mExposedManager: ExposedManager =
        ExposedManager.getInstance(GlobalConfig.getContext())
    private val iEnsure = ServiceManager.getService(IEnsure::class.java)

    /**
     * 获取 WebView 配置
     */
    override val webViewConfig: WebViewConfig?
        get() {
            // Every read is recorded as an exposure, even one served from the cache.
            mExposedManager.markExposed("webview_settings")
            var value: WebViewConfig? = null
            // The entry is read once. If it is absent, the config is parsed again below.
            value = mCachedSettings["webview_settings"] as WebViewConfig?
            if (value == null) synchronized(mCachedSettings) {
                // When Storage is null or the key was never written, the default config is used.
                if (mStorage != null && mStorage!!.contains("webview_settings")) {
                    val valueString = mStorage!!.getString("webview_settings")
                    value = InstanceCache.obtain(
                        WebViewConfigConverter::class.java,
                        mInstanceCreator
                    ).to(valueString)
                } else {
                    value = InstanceCache.obtain(
                        WebViewDefault::class.java,
                        mInstanceCreator
                    ).create()
                }
                // A null parse result is not cached, so the next read goes to storage again.
                value?.let { mCachedSettings["webview_settings"] = it }
            }
            return value
        }

    /**
     * 更新配置
     */
    override fun updateSettings(data: SettingsData?) {
        var mSettingsData: SettingsData? = data
        val metaInfo = MetaInfo.getInstance(GlobalConfig.getContext())
        if (mSettingsData == null) {
            // A stored version that differs from VERSION causes local data to be loaded and the
            // version to be recorded, so this branch runs once per version.
            if (VERSION != metaInfo.getSettingsVersion("webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings")) {
                mSettingsData =
                    LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                try {
                    val isUseOneSpForAppSettings = if (mExposedManager != null)
                        mExposedManager.isUseOneSpForAppSettings
                    else
                        false
                    if (isUseOneSpForAppSettings) {
                        if (mSettingsData != null) { // 如果有本地缓存就需要设置成最新版本类型
                            metaInfo.setSettingsVersion(
                                "webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings",
                                VERSION
                            )
                        }
                    } else {
                        // Without the one-SP mode, the version is recorded even when no local data
                        // was found.
                        metaInfo.setSettingsVersion(
                            "webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings",
                            VERSION
                        )
                    }
                } catch (e: Throwable) {
                    // If reading the flag throws, the version is still recorded when local data
                    // exists, and the error is reported.
                    if (mSettingsData != null) {
                        metaInfo.setSettingsVersion(
                            "webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings",
                            VERSION
                        )
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                }
            } else {
                    // When the version matches, local data is reloaded only if MetaInfo says this
                    // key needs an update.
                    if (metaInfo.needUpdate("webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings", ""))  {
                        mSettingsData =
                        LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                        } else {
                    try {
                        // Local data is loaded once for the one-SP migration, and the done flag
                        // stops later calls from repeating it.
                        if (mSettingsData == null && mExposedManager.isUseOneSpForAppSettings &&
                                !metaInfo.isOneSpMigrateDone("webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings")) {
                            mSettingsData =
                                LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                            metaInfo.setOneSpMigrateDone("webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings")
                        }
                    } catch (e: Throwable) {
                        iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettings error")
                    }
                }
            }
        }
        if (mSettingsData != null && mStorage != null) {
            val appSettings = mSettingsData.appSettings
            if (appSettings != null && appSettings.has("webview_settings")) {
                // Holding the getter's lock means a concurrent reload either finishes before the
                // write, with its result then removed, or starts after it and reads the new
                // string.
                synchronized(mCachedSettings) {
                    mStorage!!.putString(
                        "webview_settings",
                        appSettings.optString("webview_settings")
                    )
                    mStorage!!.apply()
                    mCachedSettings.remove("webview_settings")
                }
            }
            // The token is recorded even when the data carried no entry for this key.
            mStorage!!.apply()
            metaInfo.setStorageKeyUpdateToken(
                "webview_settings_com.bytedance.edu.pony.appsettings.WebViewSettings",
                mSettingsData.token
            )
        } else if(mSettingsData!=null){
        }
    }

    companion object {

        /**
         * Compared with the settings version MetaInfo stores for this key.
         */
        private const val VERSION = -2066867799

        private val GSON = Gson()
    }

}
