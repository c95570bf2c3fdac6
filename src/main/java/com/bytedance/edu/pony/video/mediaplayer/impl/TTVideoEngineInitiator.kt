/*
 * Configures the TTVideoEngine library once per process: it sets cache and download directories
 * under app storage and a cache size limit, starts the local data loader, and forwards engine log
 * events to AppLog. A flag guards tryInit, so later calls return at once. It reads
 * AppUtilsCenter.application, which must already hold a usable Context. The directory helpers
 * prefer external cache when storage is mounted and fall back to internal cache.
 */
package com.bytedance.edu.pony.video.mediaplayer.impl

import android.content.Context
import android.os.Environment
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.applog.AppLog
import com.ss.ttvideoengine.DataLoaderHelper
import com.ss.ttvideoengine.DataLoaderListener
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager
import com.ss.ttvideoengine.utils.DataLoaderCDNLog
import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object TTVideoEngineInitiator {
    private const val VIDEO_CACHE_DIR = "video_cache"
    private const val VIDEO_DOWNLOAD_DIR = "video_download"

    private var hasInit = false

    public fun tryInit() {
        if(hasInit) {
            return
        }
        // The flag is set before any configuration step, so if a later step throws, subsequent
        // calls still return early and do not retry.
        hasInit = true

        // 缓存目录
        TTVideoEngine.setStringValue(
            0,
            getVideoCacheDirectory(AppUtilsCenter.application, VIDEO_CACHE_DIR).absolutePath
        )
        // 下载目录
        TTVideoEngine.setStringValue(
            111,
            getVideoCacheDirectory(AppUtilsCenter.application, VIDEO_DOWNLOAD_DIR).absolutePath
        )
        // The value is in bytes: 300 * 1024 * 1024 = 314572800.
        TTVideoEngine.setIntValue(1, 300 * 1024 * 1024) // 设置最多使用300MB
        // Any Exception here is swallowed so the listener and log setup below still run.
        try {
            // 开启本地代理服务
            TTVideoEngine.startDataLoader(AppUtilsCenter.application)
        } catch (e: Exception) {}

        // Every callback returns false, an empty map or an empty string, or does nothing, except
        // onLogInfo, which forwards data.
        TTVideoEngine.setDataLoaderListener(object : DataLoaderListener {
            override fun loadLibrary(libName: String?): Boolean {
                return false
            }

            override fun getCustomHttpHeaders(key: String?): HashMap<String, String?>? {
                return HashMap()
            }

            override fun onNotify(what: Int, code: Long, parameter: Long, key: String?) {
            }

            override fun onLogInfo(what: Int, key: String?, value: JSONObject?) {
                // Entries with a null value are dropped; a null key is sent as an empty key name.
                if (value != null) {
                    AppLog.onMiscEvent(key ?: "", value);
                }
            }

            override fun onLogInfoToMonitor(what: Int, key: String?, value: JSONObject?) {}
            override fun onLoadProgress(progress: DataLoaderHelper.DataLoaderTaskLoadProgress?) {}
            override fun onNotifyCDNLog(log: JSONObject?) {}
            override fun apiStringForFetchVideoModel(params: MutableMap<String, String>?, videoId: String?, resolution: Resolution?): String {
                return ""
            }

            override fun authStringForFetchVideoModel(videoId: String?, resolution: Resolution?): String {
                return ""
            }

            override fun onNotifyCDNLog(log: DataLoaderCDNLog?) {}

            override fun onTaskProgress(taskInfo: DataLoaderHelper.DataLoaderTaskProgressInfo?) {}

            override fun dataLoaderError(videoId: String?, errorType: Int, error: com.ss.ttvideoengine.utils.Error?) {}

            override fun getCheckSumInfo(file: String?): String {
                return ""
            }

        })

        // START video log configuration
        VideoEventManager.instance.setListener(object : VideoEventListener {
                // Drains all queued events and sends each JSON object to AppLog under LOG_TYPE; a
                // null or empty array returns early.
                override fun onEvent() {
                    val videoLogArray = VideoEventManager.instance.popAllEvents()
                    if (null == videoLogArray || videoLogArray.length() <= 0) {
                        return
                    }
                    val length = videoLogArray.length()
                    for (i in 0 until length) {
                        // Each entry has its own try, so a bad entry is skipped without stopping
                        // the rest.
                        try {
                            videoLogArray.getJSONObject(i)?.let {
                                AppLog.onMiscEvent(LOG_TYPE, it)
                            }
                        } catch (t: Throwable) {
                            // No handling required
                        }
                    }
                }

                // Drains the V2 queue, tags each entry with params_for_special and sends it as a
                // V3 event called name. If name is empty, the popped entries are discarded unsent.
                override fun onEventV2(name: String) {
                    // video log
                    val videoLogArray: JSONArray = VideoEventManager.instance.popAllEventsV2()
                    for (i in 0 until videoLogArray.length()) {
                        try {
                            videoLogArray.getJSONObject(i)?.let {
                                if (!TextUtils.isEmpty(name)) {
                                    it.putOpt("params_for_special", "videoplayer_monitor")
                                    AppLog.onEventV3(
                                        name,
                                        it
                                    )
                                }
                            }
                        } catch (t: Throwable) {
                            // No handling required
                        }
                    }
                }

                // Although declared after onEvent, this is initialized when the anonymous object
                // is created, so it is set before any callback runs.
                private val LOG_TYPE: String = "video_playq"

            })
        // 设置日志版本
        VideoEventManager.instance.setLoggerVersion(2)
        // END video log configuration
    }

    /**
     * Returns externalCacheDir/uniqueName when storage is mounted and that directory exists or can
     * be created. Otherwise it returns File(cacheDir, uniqueName), which is not created here. For
     * example, unmounted storage with VIDEO_CACHE_DIR gives cacheDir/video_cache.
     */
    private fun getVideoCacheDirectory(context: Context, uniqueName: String): File {
        // A NullPointerException yields an empty state, which fails the MEDIA_MOUNTED check and
        // selects the internal fallback.
        val externalStorageState: String = try {
            Environment.getExternalStorageState()
        } catch (e: NullPointerException) {
            ""
        }

        var cacheFile: File? = null

        if (Environment.MEDIA_MOUNTED == externalStorageState) {
            cacheFile = getExternalCacheDir(context, uniqueName)
        }

        if (cacheFile == null) {
            cacheFile = File(context.cacheDir, uniqueName)
        }

        return cacheFile
    }

    private fun getExternalCacheDir(context: Context, uniqueName: String): File? {
        val file = File(context.externalCacheDir, uniqueName)
        if (!file.exists()) {
            // If mkdirs fails, this returns null, which sends the caller to the internal cache.
            if (!file.mkdirs()) return null
        }
        return file
    }
}
