/*
 * Implements ImageQualitySettings on top of a Storage. A read first marks the key exposed and
 * returns the in-memory cached object if there is one. Otherwise it parses the stored JSON string
 * with QualitySettingsConverter or builds QualitySettingsDefault, then caches the result.
 * updateSettings decides, when given no data, whether to load locally cached settings using
 * MetaInfo's version and update checks. It then writes the incoming image_quality_settings string
 * to storage, evicts the cached object and records the update token. The slow read path and the
 * write both hold the mCachedSettings lock, so a read cannot cache an old value after an update
 * has evicted it.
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

class `ImageQualitySettings$$Impl`(storage: Storage?) :
    ImageQualitySettings {
    private val mStickySettings: MutableMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap()
    /**
     * Holds at most the one parsed object under its storage key, and also serves as the lock for
     * reading and writing that key.
     */
    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()
    private var mStorage: Storage? = null
    /**
     * Builds the two helper classes directly and returns null for any other class.
     * InstanceCache.obtain receives it below.
     */
    private val mInstanceCreator: InstanceCreator = object : InstanceCreator {
        override fun <T> create(c: Class<T>): T? {
            if (c == QualitySettingsDefault::class.java) {
                return QualitySettingsDefault() as T
            } else if (c == QualitySettingsConverter::class.java) {
                return QualitySettingsConverter() as T
            }
            return null
        }
    }
    private val mExposedManager: ExposedManager
    /**
     * May be null, and error reports go through ?. so they are skipped then.
     */
    private val iEnsure: IEnsure?

    init {
        mExposedManager =
            ExposedManager.getInstance(GlobalConfig.getContext())
        iEnsure =
            ServiceManager.getService(IEnsure::class.java)
        mStorage = storage
    }

    override fun getQualitySettingsData(): ImageQualitySettingsData? {
        var value: ImageQualitySettingsData? = null
        mExposedManager.markExposed("image_quality_settings")
        value = mCachedSettings["image_quality_settings"] as ImageQualitySettingsData?
        if (value == null) synchronized(mCachedSettings) {
            // Example: when storage holds the key, its string is parsed by
            // QualitySettingsConverter. When there is no storage or no key, QualitySettingsDefault
            // supplies the value.
            if (mStorage != null && mStorage!!.contains("image_quality_settings")) {
                value = InstanceCache.obtain(
                    QualitySettingsConverter::class.java,
                    mInstanceCreator
                ).to(
                    mStorage!!.getString("image_quality_settings")
                )
            } else {
                value = InstanceCache.obtain(
                    QualitySettingsDefault::class.java,
                    mInstanceCreator
                ).create()
            }
            // A null result is not cached, so the next call goes to storage again.
            value?.let { mCachedSettings["image_quality_settings"] = it }
        }
        return value
    }

    override fun updateSettings(settingsData: SettingsData?) {
        var settingsData = settingsData
        val metaInfo =
            MetaInfo.getInstance(GlobalConfig.getContext())
        // With no data passed in, three cases may load local data: the stored version differs from
        // VERSION, MetaInfo reports that an update is needed, or a one-sp migration is unfinished.
        if (settingsData == null) {
            // On a version mismatch, the local data is loaded and VERSION is recorded. When
            // isUseOneSpForAppSettings is true, it is recorded only if data was found, so an empty
            // load is tried again on a later call.
            if (VERSION != metaInfo.getSettingsVersion("image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings")) {
                settingsData = LocalCache.getInstance(GlobalConfig.getContext())
                    .getLocalSettingsData("")
                try {
                    if (mExposedManager.isUseOneSpForAppSettings()) {
                        if (settingsData != null) {
                            metaInfo.setSettingsVersion(
                                "image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings",
                                VERSION
                            )
                        }
                    } else {
                        metaInfo.setSettingsVersion(
                            "image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings",
                            VERSION
                        )
                    }
                } catch (throwable: Throwable) {
                    // If the one-sp check throws, VERSION is still recorded when data was found,
                    // and the error is reported.
                    if (settingsData != null) {
                        metaInfo.setSettingsVersion(
                            "image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings",
                            VERSION
                        )
                    }
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                }
            } else if (metaInfo.needUpdate(
                    "image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings",
                    ""
                )
            ) {
                settingsData = LocalCache.getInstance(GlobalConfig.getContext())
                    .getLocalSettingsData("")
            } else {
                try {
                    if (settingsData == null) {
                        // The migration load happens at most once per key, because
                        // setOneSpMigrateDone follows it whether or not data came back.
                        if (mExposedManager.isUseOneSpForAppSettings() && !metaInfo.isOneSpMigrateDone(
                                "image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings"
                            )
                        ) {
                            settingsData = LocalCache.getInstance(GlobalConfig.getContext())
                                .getLocalSettingsData("")
                            metaInfo.setOneSpMigrateDone("image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings")
                        }
                    }
                } catch (throwable: Throwable) {
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                }
            }
        }
        // Only an entry present in appSettings is written. Its raw string replaces the stored one,
        // and the cached object is evicted so the next read parses the new string.
        if (settingsData != null && mStorage != null) {
            val settings = settingsData.appSettings
            if (settings != null) {
                val key = "image_quality_settings"
                if (settings.has(key)) {
                    val data = settings.optString(key)
                    synchronized(mCachedSettings) {
                        mStorage!!.putString(key, data)
                        mStorage!!.apply()
                        mCachedSettings.remove(key)
                    }
                }
            }
            // The update token is recorded whenever both data and storage exist, even when
            // appSettings is null or lacks the key.
            mStorage!!.apply()
            metaInfo.setStorageKeyUpdateToken(
                "image_quality_settings_com.bytedance.pony.xspace.settings.ImageQualitySettings",
                settingsData.token
            )
        } else if (settingsData != null) {
            mStorage
        }
    }

    companion object {
        /**
         * Compared with the version MetaInfo keeps for this settings key, where a mismatch
         * triggers the local reload in updateSettings.
         */
        private const val VERSION = -762833465
        private val GSON = Gson()
    }
}
