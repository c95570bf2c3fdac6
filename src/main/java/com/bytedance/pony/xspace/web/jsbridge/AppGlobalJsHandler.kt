/*
 * Exposes native app functions to web pages through the JS bridge. Each @BridgeMethod is called by
 * name from page script with an IBridgeContext, reads its arguments from JSON, and usually answers
 * through bridgeContext.callback with a success or error BridgeResult, though several methods
 * return without any callback. Constructing the handler registers three public events the page can
 * receive, one of which addVideoPreloadTask fires. The companion holds the shared traffic-reminder
 * flag, which changeSessionState sets and getNetworkStatus reports. Bitmap work in getMaterial and
 * takeScreenshot runs on Dispatchers.Default, so those callbacks arrive from a background thread.
 */
package com.bytedance.pony.xspace.web.jsbridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.Base64

import com.bytedance.applog.AppLog
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.utils.system.SystemUtils
import com.bytedance.edu.pony.video.preload.OnPreloadCallback
import com.bytedance.edu.pony.video.preload.VideoModelPreloadManager
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.em.lib.extensions.toJson
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.ss.ttvideoengine.Resolution

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 本地全局方法
 */
class AppGlobalJsHandler {

    /**
     * Members here are shared by all handler instances. sIsShowTrafficReminder is volatile, so a
     * value written by changeSessionState is seen by getNetworkStatus on any thread.
     */
    companion object {
        /**
         * Request code passed to SmartRouter when routeToNative opens a native page.
         */
        const val WEB_REQUEST_CODE = 291
        const val TAG = "Web"
        //是否要显示流量提示
        @Volatile
        private var sIsShowTrafficReminder = false

        //预加载完成事件
        private const val JS_EVENT_PRELOAD_FINISH = "player.preloadFinish"

        //进入后台事件
        const val JS_EVENT_APP_ENTER_BACKGROUND = "app.enterBackground"

        //进入前台事件
        const val JS_EVENT_APP_ENTER_FOREGROUND = "app.becomeActive"

        /**
         * Levels the page passes to app.log, from 5 for error down to 1 for verbose; log maps any
         * other number, such as 0 or 6, to info.
         */
        private const val WEB_LOG_LEVEL_ERROR = 5
        private const val WEB_LOG_LEVEL_WARN = 4
        private const val WEB_LOG_LEVEL_INFO = 3
        private const val WEB_LOG_LEVEL_DEBUG = 2
        private const val WEB_LOG_LEVEL_VERBOSE = 1

        /**
         * Reports connectivity as two flags: available Wi-Fi gives WLAN true and cellular false,
         * any other available network gives WLAN false and cellular true, and no network gives
         * both false. The traffic-reminder flag is added in every case.
         */
        fun getNetworkStatus(context: Context?): JSONObject {
            val type = NetworkUtils.getNetworkType(context)
            val obj = JSONObject()
            when {
                type.isAvailable() -> {
                    if (NetworkUtils.isWifi(context)) {
                        obj.put("WLAN", true)
                        obj.put("cellular", false)
                    } else {
                        obj.put("WLAN", false)
                        obj.put("cellular", true)
                    }
                }
                else -> {
                    obj.put("WLAN", false)
                    obj.put("cellular", false)
                }
            }

            obj.put("trafficReminder", sIsShowTrafficReminder)
            return obj
        }
    }

    /**
     * Each construction registers the three event names with public privilege; the
     * preload-finished name is later fired by addVideoPreloadTask.
     */
    init {
        //注册派发事件类型
        BridgeManager.registerEvent(notifyEventName = JS_EVENT_PRELOAD_FINISH, privilege = "public")
        BridgeManager.registerEvent(notifyEventName = JS_EVENT_APP_ENTER_BACKGROUND, privilege = "public")
        BridgeManager.registerEvent(notifyEventName = JS_EVENT_APP_ENTER_FOREGROUND, privilege = "public")
    }

    /**
     * H5埋点上报
     */
    @BridgeMethod("app.buriedPoint", privilege = "public")
    fun buriedPoint(@BridgeContext bridgeContext: IBridgeContext,
                    @BridgeParam("eventType") eventType: String,
                    @BridgeParam("params") params: String) {
        Logger.i(TAG, "buried point, $eventType $params")
        // params is parsed as JSON before either report, so malformed params throw JSONException
        // and neither BDTracker nor AppLog receives the event.
        try {
            BDTracker.onEvent(eventType, JSONObject(params))
            // The AppLog event name embeds the whole params object, so the name changes with the
            // payload.
            AppLog.onEventV3("js__app.buriedPoint_${JSONObject(params)}")
        } catch (e: Exception) {
            Logger.e(TAG, "buried point", e)
        }
    }

    /**
     * 获取图片素材
     */
    @BridgeMethod("app.getMaterial", privilege = "public")
    fun getMaterial(@BridgeContext bridgeContext: IBridgeContext,
                    @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "getMaterial $params")
        // The context comes from the bridge's WebView; with no WebView the page gets an error
        // result at once and no background work starts.
        val context = bridgeContext.webView?.context
        context?.let {
            GlobalScope.launch(Dispatchers.Default) {
                val materialItems = ArrayList<MaterialItem>()
                // A parse that yields null, or a param with no pictures, leaves the list empty,
                // and the page still receives a success result with no items.
                val param = JsonUtils.parse(params.toString(), MaterialParam::class.java)
                param ?.pictures ?.forEach {
                    var path = getRes(context, it)
                    // getRes returns an empty string on any failure, so names that cannot be
                    // loaded are dropped rather than reported as errors.
                    if (path.isNotEmpty()) {
                        val item = MaterialItem(it, path)
                        materialItems.add(item)
                    }
                }

                val json = JsonUtils.toJson(Materials(pictures = materialItems))
                val materials = JSONObject(json)

                // This callback runs on a Dispatchers.Default thread, not the main thread.
                bridgeContext.callback(
                        BridgeResult.createSuccessResult(data = materials)
                )
            }
        } ?: run {
            bridgeContext.callback(
                    BridgeResult.createErrorResult(msg = "context is null")
            )
            Logger.e(TAG, "getMaterial context is null")
        }
    }

    /**
     * Looks up resName as a drawable in the app's own package, decodes it, and re-encodes it as
     * PNG at quality 100 inside a data URI. Any exception, such as a failed lookup or a null
     * bitmap reaching compress, is logged and yields the empty string.
     */
    private fun getRes(context: Context, resName: String): String {
        try {
            val id = context.resources.getIdentifier(resName, "drawable", context.packageName)
            val bps = BitmapFactory.decodeResource(context.resources, id)
            val outputStream = ByteArrayOutputStream()
            bps.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val byteArray = outputStream.toByteArray()
            outputStream.close()
            // Base64.DEFAULT wraps the encoded text with line breaks.
            return "data:image/png;base64, ${Base64.encodeToString(byteArray, Base64.DEFAULT)}"
        } catch (e : Exception) {
            Logger.e(TAG, "getRes occur exception:$e")
        }
        return ""
    }

    /**
     * 获取网络状态
     */
    @BridgeMethod("app.getNetworkStatus", privilege = "public")
    fun getNetworkStatus(@BridgeContext bridgeContext: IBridgeContext) {
        // Always answers with success, carrying the same object the companion getNetworkStatus
        // builds for the bridge's activity.
        val json = AppGlobalJsHandler.getNetworkStatus(bridgeContext.activity)
        Logger.i(TAG, "getNetworkStatus $json")
        bridgeContext.callback(BridgeResult.createSuccessResult(json))
    }

    /**
     * 改变流量提示状态
     */
    @BridgeMethod("app.changeSessionState", privilege = "public")
    fun changeSessionState(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("trafficReminder") trafficReminder: Boolean) {
        Logger.i(TAG, "change session state from $sIsShowTrafficReminder to $trafficReminder")
        // Only stores the flag and sends no callback; the new value appears in later
        // getNetworkStatus results for every page.
        sIsShowTrafficReminder = trafficReminder
    }

    /**
     * 获取本地存储数据
     */
    @BridgeMethod("app.getLocalState", privilege = "public")
    fun getLocalState(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "app.getLocalState")

        // Each key listed in KVKeys is read from PonySpWrapper with empty string as the default,
        // so a missing key comes back as "" rather than being left out.
        val keyItem = JsonUtils.parse(params.toString(), KVKeys::class.java)
        val stringList = keyItem ?.keys
        if (stringList != null && stringList.isNotEmpty()) {
            val json = JSONObject()
            stringList.forEach { key ->
                json.put(key, PonySpWrapper.getString(key = key, defaultValue = ""))
            }

            bridgeContext.callback(
                    BridgeResult.createSuccessResult(json, null)
            )
        } else {
            // An absent or empty key list gets an error result with no data or message.
            bridgeContext.callback(
                    BridgeResult.createErrorResult(null, null)
            )
        }
    }

    /**
     * 设置本地存储数据
     */
    @BridgeMethod("app.setLocalState", privilege = "public")
    fun setLocalState(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "app.setLocalState $params")

        try {
            // Every top-level field is stored as a string through optString, so a number 3 is
            // saved as "3" and a nested object as its JSON text. A failure partway leaves earlier
            // keys written, and no callback is sent either way.
            val keys = params.keys()
            while (keys.hasNext()) {
                keys.next().let {
                    PonySpWrapper.putString(it, params.optString(it))
                }
            }
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    /**
     * 清理本地存储数据
     */
    @BridgeMethod("app.clearLocalState", privilege = "public")
    fun clearLocalState(@BridgeContext bridgeContext: IBridgeContext,
                        @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "app.clearLocalState")

        val keyItem = JsonUtils.parse(params.toString(), KVKeys::class.java)
        // Removes each listed key; a null parse, a missing list or an empty list removes nothing,
        // and the page never gets a callback.
        keyItem ?.keys ?.let { stringList ->
            if (stringList.isNotEmpty()) {
                stringList.forEach {
                    PonySpWrapper.remove(key = it)
                }
            }
        }
    }

    /**
     * 截图
     */
    @BridgeMethod("app.takeScreenshot", privilege = "public")
    @Suppress("DEPRECATION")
    fun takeScreenshot(@BridgeContext bridgeContext: IBridgeContext,
                       @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "take screenshot $params")
        try {
            // capturePicture records the whole WebView content, not only the visible area; a
            // missing WebView or a zero-sized picture ends with an error result.
            val screenshotBean = JsonUtils.parse(params.toString(), ScreenshotBean::class.java)
            val webView = bridgeContext.webView
            val picture = webView?.capturePicture()
            val realWidth = picture?.width ?: 0
            val realHeight = picture?.height ?: 0

            Logger.i(TAG, "takeScreenshot：width=${realWidth},height=${realHeight},screenshotBean=${screenshotBean?.toJson()}")
            if (realWidth <= 0 || realHeight <= 0) {
                bridgeContext.callback(
                        BridgeResult.createErrorResult(null, null)
                )
                return
            }
            // The full-size RGB_565 bitmap is drawn on the calling thread, while cropping, scaling
            // and encoding continue on Dispatchers.Default.
            val bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            picture?.draw(canvas)

            GlobalScope.launch(Dispatchers.Default) {
                try {
                    // All four values are fractions of the picture size, and absent values become
                    // 0. For a 1080 by 2000 picture, pointX 0.25 and componentW 0.5 give x 270 and
                    // width 540.
                    val pointX = ((screenshotBean?.pointX ?: 0.0) * realWidth).toInt()
                    val pointY = ((screenshotBean?.pointY ?: 0.0) * realHeight).toInt()
                    val componentW = ((screenshotBean?.componentW ?: 0.0) * realWidth).toInt()
                    val componentH = ((screenshotBean?.componentH ?: 0.0) * realHeight).toInt()

                    val matrix = Matrix()
                    // The crop is used only when the region has positive size and its right and
                    // bottom edges fit inside the picture; otherwise the whole picture is kept.
                    // For the numbers above, 270 + 540 = 810 fits within 1080.
                    val translateBitmap = if (pointX + componentW <= realWidth && pointY + componentH <= realHeight && componentH > 0 && componentW > 0) {
                        Bitmap.createBitmap(bitmap, pointX, pointY, componentW, componentH, matrix, true)
                    } else {
                        bitmap
                    }

                    // Both sides are divided by 4 with a floor of 1. A 540 by 900 crop becomes 135
                    // by 225, and a side under 4 pixels stays at 1 instead of 0, which
                    // createScaledBitmap would reject.
                    val scaledBitmap = Bitmap.createScaledBitmap(translateBitmap, (translateBitmap.width / 4).coerceAtLeast(1), (translateBitmap.height / 4).coerceAtLeast(1), true)
                    // The source bitmaps are released once the scaled copy exists; scaledBitmap is
                    // released only after its bytes are sent.
                    bitmap.recycle()
                    translateBitmap.recycle()

                    val outputStream = ByteArrayOutputStream()
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

                    // The page receives the scaled image under screenshotImage as a base64 data
                    // URI.
                    bridgeContext.callback(
                            BridgeResult.createSuccessResult(JSONObject().put("screenshotImage", "data:image/jpg;base64," + Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)), null)
                    )
                    scaledBitmap.recycle()
                } catch (e: Exception) {
                    Logger.i(TAG, e.toString())
                    // Failures in the background step are answered with an error result, so the
                    // page hears back on failure as well as on success.
                    bridgeContext.callback(
                            BridgeResult.createErrorResult(null, null)
                    )
                }
            }
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
            bridgeContext.callback(
                    BridgeResult.createErrorResult(null, null)
            )
        }
    }

    /**
     * 监控事件上报
     */
    @BridgeMethod(value = "app.prfEvent", privilege = "public")
    fun monitorEvent(@BridgeContext bridgeContext: IBridgeContext,
                     @BridgeParam(value = "eventType") eventType: String,
                     @BridgeParam(value = "metric") metric: JSONObject?,
                     @BridgeParam(value = "category") category: JSONObject?,
                     @BridgeParam(value = "extra") extra: JSONObject?,
                     @BridgeParam(value = "remote") remote: Boolean = true) {
        // lesson_retry_error is dropped unless the device has network, metric is present and
        // retry_times exceeds 1.5. retry_times 2 is sent and 1 is not, and a missing retry_times
        // reads as NaN, which fails the comparison.
        if (eventType == "lesson_retry_error") {
            if (!NetworkUtils.isNetworkAvailable(bridgeContext.activity) || metric == null || !(metric.optDouble("retry_times") > 1.5)) {
                return
            }
        }
        // remote false skips only MonitorWrapper; the AppLog event and the log line are still
        // written.
        if (remote) {
            MonitorWrapper.monitorEvent(eventType, category, metric, extra)
        }
        AppLog.onEventV3("js__app.prfEvent_$eventType")
        Logger.i(TAG, "[eventType]:[$eventType],[metric]:[$metric],[category]:[$category],[extra]:[$extra]")
    }

    /**
     * 日志记录
     */
    @BridgeMethod(value = "app.log", privilege = "public")
    fun log(@BridgeContext bridgeContext: IBridgeContext,
            @BridgeParam(value = "tag") tag: String,
            @BridgeParam(value = "message") message: String,
            @BridgeParam(value = "level") level: Int,
            @BridgeParam(value = "extra") extra: JSONObject? = null) {
        val log = "[tag]:[$tag],[message]:[$message],[extra]:[$extra]"
        when (level) {
            WEB_LOG_LEVEL_ERROR -> Logger.e(TAG, log)

            WEB_LOG_LEVEL_WARN -> Logger.w(TAG, log)

            WEB_LOG_LEVEL_INFO -> Logger.i(TAG, log)

            WEB_LOG_LEVEL_DEBUG -> Logger.d(TAG, log)

            WEB_LOG_LEVEL_VERBOSE -> Logger.v(TAG, log)

            else -> Logger.i(TAG, log)
        }
    }

    /**
     * 添加预加载任务
     */
    @BridgeMethod(value = "app.addPreloadTask", privilege = "public")
    fun addVideoPreloadTask(@BridgeContext bridgeContext: IBridgeContext,
                            @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "add video preload task, params $params")
        // videoModel must arrive as a JSON string; any other type, or a string VideoModelParser
        // cannot parse, ends the call without a callback.
        val videoInfo = params.opt("videoModel") as? String
        videoInfo ?. let {
            val videoModel = VideoModelParser.parse(it)
            videoModel ?. let {
                // Only an Int preloadSize is used; a missing value or any other type, such as a
                // Long or Double, falls back to 100 * 1024 = 102400.
                val preloadSize = params.opt("preloadSize") as? Int ?: 100 * 1024
                // Preloads at the resolution of the first entry in videoInfoList, or at
                // Resolution.Undefine when that list is null or empty.
                val resolution = videoModel.videoInfoList?.firstOrNull()?.resolution ?: Resolution.Undefine
                VideoModelPreloadManager.preload(videoModel, resolution, preloadSize.toLong(), false, false,
                        object : OnPreloadCallback {
                            // Only success reaches the page, as the preload-finished event on this
                            // bridge's WebView; cancel and failure send nothing.
                            override fun onSuccess() {
                                bridgeContext.webView?.let {
                                    JsBridgeProvider.fireJsEvent(JS_EVENT_PRELOAD_FINISH, JSONObject(), it)
                                }
                            }

                            override fun onCancel() {
                            }

                            override fun onFailed() {
                            }

                            override fun onGetTaskKey(taskKey: String) {
                            }
                        })
            }
        }
    }

    /**
     * 取消预加载任务
     */
    @BridgeMethod(value = "app.cancelPreloadTask", privilege = "public")
    fun cancelPreloadTask(@BridgeContext bridgeContext: IBridgeContext,
                          @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "cancel preload task, params $params")
        // params are ignored; every request calls cancelAllTasks.
        VideoModelPreloadManager.cancelAllTasks()
    }

    /**
     * 获取用户信息
     */
    @BridgeMethod(value = "app.getUserInfo", privilege = "public")
    fun getUserInfo(@BridgeContext bridgeContext: IBridgeContext,
                    @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "getr user info")
        val obj = JSONObject()
        // Reports login state, user id, the device id from BDTracker and the account info, and
        // always succeeds.
        obj.put("logined", AccountProvider.isLogin())
        obj.put("uid", AccountProvider.getUserId())
        obj.put("did", BDTracker.getDeviceId())
        obj.put("info", AccountProvider.getAccountInfo())
        bridgeContext.callback(
                BridgeResult.createSuccessResult(data = obj)
        )
    }

    /**
     * H5跳Native
     */
    @BridgeMethod(value = "app.routeToNative", privilege = "public")
    fun routeToNative(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam("scheme") scheme: String) {
        Logger.i(TAG, "route to native, scheme: $scheme")
        val activity = bridgeContext.activity
        activity ?. let {
            // Opens the scheme with request code 291; without an activity nothing happens, and no
            // callback is sent in either case.
            SmartRouter.buildRoute(it, scheme)
                    .open(WEB_REQUEST_CODE)
        }
    }

    /***
     * 退出
     */
    @BridgeMethod("exit", privilege = "public")
    fun exit(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("eventParams") params: JSONObject?) {
        Logger.i(TAG, "exit")
        // The activity is finished before the event is logged and ExitEventHandler runs; that
        // handler still receives the same bridge context and eventParams.
        bridgeContext.activity?.finish()
        AppLog.onEventV3("js__app.exit")
        ExitEventHandler.handleExitEvent(bridgeContext, params)
    }

    /**
     * 获取系统音量
     */
    @BridgeMethod(value = "app.getVolume", privilege = "public")
    fun getSystemVolume(@BridgeContext bridgeContext: IBridgeContext,
                        @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "get system volume, params: $params")
        // Always succeeds, with the current value from SystemUtils under the volume key.
        bridgeContext.callback(
                BridgeResult.createSuccessResult(data = JSONObject(hashMapOf("volume" to SystemUtils.getSystemVolume())))
        )
    }

    /**
     * 设置系统音量
     */
    @BridgeMethod(value = "app.setVolume", privilege = "public")
    fun setSystemVolume(@BridgeContext bridgeContext: IBridgeContext,
                        @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "set system volume, params: $params")

        // A missing volume returns with no callback. A present value is applied only when
        // getFloatValue gives zero or more, but success is sent either way, so a string "0.5"
        // changes nothing and still succeeds.
        val volume = params.opt("volume") ?: return
        val volumeValue = volume.getFloatValue()
        if (volumeValue >= 0) {
            SystemUtils.setSystemVolume(volumeValue)
        }
        bridgeContext.callback(
                BridgeResult.createSuccessResult()
        )
    }

    /**
     * 获取窗口亮度
     */
    @BridgeMethod(value = "app.getBrightness", privilege = "public")
    fun getSystemBrightness(@BridgeContext bridgeContext: IBridgeContext,
                            @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "get window brightness, params: $params")
        // With no activity the call returns without a callback.
        val activity = bridgeContext.activity ?: return
        bridgeContext.callback(
                BridgeResult.createSuccessResult(data = JSONObject(hashMapOf("brightness" to SystemUtils.getWindowBrightness(activity))))
        )
    }

    /**
     * 设置窗口亮度
     */
    @BridgeMethod(value = "app.setBrightness", privilege = "public")
    fun setWindowBrightness(@BridgeContext bridgeContext: IBridgeContext,
                            @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "set window brightness, params: $params")

        val activity = bridgeContext.activity ?: return
        val brightness = params.opt("brightness") ?: return
        // Follows the same rules as setSystemVolume: a non-numeric value maps to -1 and is
        // skipped, and success is still sent.
        val brightnessValue = brightness.getFloatValue()
        if (brightnessValue >= 0) {
            SystemUtils.setWindowBrightness(activity, brightnessValue)
        }
        bridgeContext.callback(
                BridgeResult.createSuccessResult()
        )
    }

}

/**
 * 获取浮点值
 */
fun Any.getFloatValue(): Float {
    // Converts Int, Double and Float to Float and maps everything else, including Long and numeric
    // strings, to -1, which the volume and brightness setters skip.
    return when (this) {
        is Int -> this.toFloat()
        is Double -> this.toFloat()
        is Float -> this.toFloat()
        else -> -1f
    }
}
