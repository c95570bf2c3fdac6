/*
 * Backs the settings interface with a string store and a per-key object cache. The getter marks
 * the key exposed, serves the cached object, or else converts the stored JSON string or builds the
 * default and caches the result. updateSettings, when given no data, may load local settings data
 * depending on a recorded version, an update check and a one-time migration flag. If the data's
 * app settings contain the key, it stores the new string and evicts the cached object so the next
 * read re-parses it.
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
import org.json.JSONObject

class `VideoPlayerNativeRenderSettings$$Impl`(private val mStorage: Storage?): VideoPlayerNativeRenderSettings {

      private val mStickySettings = ConcurrentHashMap<String, Any>()
      private val mTransientSettings = ConcurrentHashMap<String, Any>()
      private val mCachedSettings = ConcurrentHashMap<String, Any>()
      /**
       * Lets InstanceCache build the converter and default provider on demand; any other requested
       * type yields null.
       */
      private val mInstanceCreator = object : InstanceCreator {
        override fun <T : Any> create(type:Class<T>): T? {
          if (type == VideoPlayerNativeRenderDefault::class.java) {
              return VideoPlayerNativeRenderDefault() as T
          }
          if (type == VideoPlayerNativeRenderConverter::class.java) {
              return VideoPlayerNativeRenderConverter() as T
          }
          return null
        }
      }
      private val mExposedManager = ExposedManager.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext())
      private val iEnsure = ServiceManager.getService(IEnsure::class.java)

      override val videoPlayerNativeRender: VideoPlayerNativeRender?
        get() {
            mExposedManager.markExposed("android_player_use_native_render")
            val map = mCachedSettings
            val key = "android_player_use_native_render"
            var value:VideoPlayerNativeRender?
            value = map[key] as VideoPlayerNativeRender?
            if (value == null) synchronized(mCachedSettings) {
                // A stored key wins over the default; if the converter returns null for the stored
                // string, nothing is cached and null is returned, so the next read tries again.
                if (mStorage != null && mStorage.contains(key)) {
                  value = InstanceCache.obtain(VideoPlayerNativeRenderConverter::class.java, mInstanceCreator).to(mStorage.getString(key))
                } else {
                    value = InstanceCache.obtain(VideoPlayerNativeRenderDefault::class.java, mInstanceCreator).create()
                }
                value?.let {
                    mCachedSettings[key] = it
                }
            }
        return value
      }

    override fun updateSettings(settingsData: SettingsData?) {
        // Rebinds the parameter as a var so locally cached settings data can replace a null
        // argument.
        var settingsData = settingsData
        val metaInfo = MetaInfo.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext())
        if (settingsData == null) {
          val remoteVersion = metaInfo.getSettingsVersion("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings")
          // When the recorded version differs from VERSION, local settings data is loaded and
          // VERSION may be recorded as below.
          if (VERSION != remoteVersion) {
                  settingsData = LocalCache.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext()).getLocalSettingsData("")
                  try {
                      // In one-SP mode the version is recorded only if local data was found, so an
                      // empty result is retried on a later call; otherwise it is always recorded.
                      if (mExposedManager.isUseOneSpForAppSettings()) {
                          if (settingsData != null) {
                              metaInfo.setSettingsVersion("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings", VERSION)
                          }
                      } else {
                        metaInfo.setSettingsVersion("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings", VERSION)
                      }
                  } catch (throwable: Throwable) {
                      // If the mode check throws, the version is still recorded when data was
                      // loaded, and the error goes to IEnsure if that service exists.
                      if (settingsData != null) {
                          metaInfo.setSettingsVersion("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings", VERSION)
                      }
                      iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                  }
          } else {
              // With the version current, local data is reloaded only when MetaInfo reports that
              // this entry needs an update.
              if (metaInfo.needUpdate("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings", "")) {
                  settingsData = LocalCache.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext()).getLocalSettingsData("")
              } else {
                  try {
                      // Otherwise, in one-SP mode, local data is loaded once and the migration is
                      // marked done, so later calls skip this.
                      if (settingsData == null && mExposedManager.isUseOneSpForAppSettings() && !metaInfo.isOneSpMigrateDone("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings")) {
                          settingsData = LocalCache.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext()).getLocalSettingsData("")
                          metaInfo.setOneSpMigrateDone("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings")
                      }
                  } catch (throwable: Throwable) {
                      iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error")
                  }
              }
          }
        }
      // Without data or storage nothing is written and no token is recorded.
      if (null != settingsData && null != mStorage) {
          val key = "android_player_use_native_render"
          val appSettings: JSONObject? = settingsData.appSettings
          if (null != appSettings && appSettings.has(key)) {
              // Writing, flushing and evicting under the cache lock keeps the getter's
              // synchronized load block from rereading the old string and caching it after the
              // eviction.
              synchronized(mCachedSettings) {
                  mStorage.putString(key, appSettings.optString(key))
                  mStorage.apply()
                  mCachedSettings.remove(key)
              }
          }
          mStorage.apply()
          // The data's token is saved for this entry even when its app settings lacked the key.
          metaInfo.setStorageKeyUpdateToken("android_player_use_native_render_com.bytedance.pony.xspace.settings.VideoPlayerNativeRenderSettings", settingsData.token)
      }
  }

  companion object {
        private const val VERSION = -1661408264
        private val GSON = Gson()
    }
}
