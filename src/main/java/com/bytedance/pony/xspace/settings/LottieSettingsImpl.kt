/*
 * Backs LottieSettings with a Storage that holds the raw JSON under "android_lottie_settings",
 * plus a map caching the parsed object. Reads go to the cache first, then to storage through
 * LottieSettingsConverter, then to LottieSettingsDefault. updateSettings chooses what to apply,
 * loading LocalCache data on a null call under the version and migration rules kept in MetaInfo.
 * It then copies this key's JSON into storage, evicts the cache and saves the data's token.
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

public open class `LottieSettings$$Impl`(storage: Storage?) : LottieSettings {
    private var mExposedManager: ExposedManager? = null
    /**
     * Values are put here only when non-null and only under the storage key, so the cast in the
     * fast path holds.
     */
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private var mStorage: Storage? = null
    private var iEnsure:IEnsure? = null
    override fun getLottieSettingsData(): LottieSettingsData? {
        // Exposure is marked on every call, whether or not it is served from the cache.
        mExposedManager!!.markExposed("android_lottie_settings")
        val cached = mCachedSettings["android_lottie_settings"]
        if (cached != null) {
            return cached as LottieSettingsData
        }
        synchronized(mCachedSettings) {
            var value : LottieSettingsData? = null
            if (null != mStorage && mStorage!!.contains("android_lottie_settings")) {
                val json = mStorage!!.getString("android_lottie_settings")
                value = InstanceCache.obtain(LottieSettingsConverter::class.java, mInstanceCreator).to(json)
            } else {
                value = InstanceCache.obtain(LottieSettingsDefault::class.java, mInstanceCreator).create()
            }
            // A null parse is not cached and is retried on the next call.
            if (value != null) {
                mCachedSettings["android_lottie_settings"] = value
            }
            return value
        }
    }

    override fun updateSettings(data: SettingsData?) {
        val metaInfo = MetaInfo.getInstance(GlobalConfig.getContext())!!
        var internalData = data
        if (data == null) {
            // A version mismatch for this key forces a LocalCache load. Once VERSION is recorded,
            // a later null-data call finds it and takes the else branch.
            if (VERSION != metaInfo.getSettingsVersion("android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings")) {
                internalData =
                    LocalCache.getInstance(GlobalConfig.getContext())!!.getLocalSettingsData("")
                try {
                    // Under isUseOneSpForAppSettings, VERSION stays unrecorded while LocalCache
                    // returns nothing, so the load repeats on the next null call.
                    if (mExposedManager!!.isUseOneSpForAppSettings) {
                        if (internalData != null) {
                            metaInfo.setSettingsVersion( "android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings", VERSION)
                        }
                    } else {
                        metaInfo.setSettingsVersion( "android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings",  VERSION)
                    }
                } catch (t: Throwable) {
                    // The exception path still records VERSION if data was loaded, then reports
                    // the throwable through iEnsure, which may be absent.
                    if (internalData != null) {
                        metaInfo.setSettingsVersion( "android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings",  VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            } else {
                // needUpdate for this key forces a fresh LocalCache load even when the version
                // matches.
                if (metaInfo.needUpdate("android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings", "")) {
                    internalData =
                        LocalCache.getInstance(GlobalConfig.getContext())!!.getLocalSettingsData("")
                } else {
                    try {
                        if (internalData == null && mExposedManager!!.isUseOneSpForAppSettings) {
                            // The migration flag is set only after the load line returns, so once
                            // it is set this branch stops loading.
                            if (!metaInfo.isOneSpMigrateDone("android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings")) {
                                internalData =
                                    LocalCache.getInstance(GlobalConfig.getContext())!!.getLocalSettingsData("")
                                metaInfo.setOneSpMigrateDone("android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings")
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
            // Data lacking this key leaves the stored JSON and the cache untouched.
            if (appJson != null && appJson.has("android_lottie_settings")) {
                // Write, apply and evict share the lock that getSettingsData builds under, so no
                // build can cache the old JSON after this eviction.
                synchronized(mCachedSettings) {
                    mStorage!!.putString("android_lottie_settings", appJson.optString("android_lottie_settings"))
                    mStorage!!.apply()
                    mCachedSettings.remove("android_lottie_settings")
                }
            }

            // Storage is applied and the token saved even when this key was absent, so the token
            // follows every SettingsData applied with storage present.
            mStorage!!.apply()
            metaInfo.setStorageKeyUpdateToken("android_lottie_settings_com.bytedance.pony.xspace.settings.LottieSettings", internalData.getToken())

        } else if (internalData != null) {
            if (mStorage == null) {

            }
        }

    }
    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    companion object {
        private val GSON = Gson()
        // Checked against the version MetaInfo holds for this key at the start of a null-data
        // update.
        private const val VERSION: Int = 898420467
    }

    /**
     * Lets InstanceCache build the converter and default classes; any other class yields null.
     */
    private val mInstanceCreator: InstanceCreator = object : InstanceCreator {
        override fun <T> create(c: Class<T>): T? {
            if (c == LottieSettingsDefault::class.java) {
                return LottieSettingsDefault() as T
            }
            if (c == LottieSettingsConverter::class.java) {
                return LottieSettingsConverter() as T
            }
            return null
        }
    }


    init {
        mStorage = storage
        // Construction fails here if ExposedManager is unavailable, since getInstance's result is
        // asserted non-null.
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext())!!
        iEnsure = ServiceManager.getService(IEnsure::class.java)
    }
}
