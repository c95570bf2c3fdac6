/*
 * Exposes native app features to web pages as JS bridge methods. These cover analytics and
 * monitoring events, logging, drawable images returned as base64 PNG, network status, key-value
 * storage, WebView screenshots, video preloading, user info, native routing, exit, and system
 * volume and window brightness. The bridge calls each annotated method with an IBridgeContext, and
 * results go back through bridgeContext.callback, sometimes later from a Default-dispatcher
 * coroutine. Constructing the handler registers three JS events; addVideoPreloadTask fires the
 * preload-finish one. The traffic-reminder flag is shared state: changeSessionState writes it and
 * getNetworkStatus reports it.
 */
package com.bytedance.edu.pony.jsbridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Picture
import android.util.Base64
import android.webkit.WebView
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.launch.MonitorWrapper
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.utils.system.SystemUtils
import com.bytedance.edu.pony.video.preload.OnPreloadCallback
import com.bytedance.edu.pony.video.preload.VideoModelPreloadManager
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.em.lib.extensions.utils.JsonUtils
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

class AppGlobalJsHandler {

    companion object {

        /**
         * Request code passed to SmartRouter.open in routeToNative, so a result returned by the
         * routed screen comes back tagged with this value.
         */
        const val WEB_REQUEST_CODE = 291

        const val JS_EVENT_APP_ENTER_FOREGROUND = "app.becomeActive"
        const val JS_EVENT_APP_ENTER_BACKGROUND = "app.enterBackground"
        private const val JS_EVENT_PRELOAD_FINISH = "player.preloadFinish"

        @Volatile
        private var sIsShowTrafficReminder = false

        internal const val TAG = "Web"
        /**
         * Numeric levels a page passes to app.log; log maps each to the Logger call of the same
         * severity.
         */
        private const val WEB_LOG_LEVEL_ERROR = 5
        private const val WEB_LOG_LEVEL_WARN = 4
        private const val WEB_LOG_LEVEL_INFO = 3
        private const val WEB_LOG_LEVEL_DEBUG = 2
        private const val WEB_LOG_LEVEL_VERBOSE = 1

        /**
         * Builds {WLAN, cellular, trafficReminder}. The branches are ordered: availability is
         * checked first, so a Wi-Fi type that reports unavailable still gives both false. Any
         * available non-Wi-Fi network counts as cellular, e.g. WLAN=false, cellular=true,
         * trafficReminder set by the last changeSessionState call.
         */
        fun getNetworkStatus(context: Context?): JSONObject {
            val networkType: NetworkUtils.NetworkType = NetworkUtils.getNetworkType(context)
            val networkStatus = JSONObject()
            when {
                !networkType.isAvailable() -> {
                    networkStatus.put("WLAN", false)
                    networkStatus.put("cellular", false)
                }
                NetworkUtils.isWifi(context) -> {
                    networkStatus.put("WLAN", true)
                    networkStatus.put("cellular", false)
                }
                else -> {
                    networkStatus.put("WLAN", false)
                    networkStatus.put("cellular", true)
                }
            }
            networkStatus.put("trafficReminder", sIsShowTrafficReminder)
            return networkStatus
        }
    }

    /**
     * Registers the events with public privilege so JsBridgeProvider.fireJsEvent can deliver them
     * to pages.
     */
    init {
        BridgeManager.registerEvent(JS_EVENT_PRELOAD_FINISH, "public")
        BridgeManager.registerEvent(JS_EVENT_APP_ENTER_BACKGROUND, "public")
        BridgeManager.registerEvent(JS_EVENT_APP_ENTER_FOREGROUND, "public")
    }

    @BridgeMethod(value = "app.buriedPoint",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Forwards a page's event to BDTracker. params must be a JSON object string; a malformed
     * string makes the JSONObject constructor throw, and the event is dropped after being logged.
     */
    fun buriedPoint(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam(value = "eventType") eventType: String,
        @BridgeParam(value = "params") params: String
    ) {
        Logger.i(TAG, "buried point, ${eventType} ${params}")
        try {
            BDTracker.onEvent(eventType, JSONObject(params))
        } catch (e: Exception) {
            Logger.e(TAG, "buried point", e)
        }
    }

    @BridgeMethod(value = "app.getMaterial",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Returns the requested drawables as data URIs in a Materials object. Decoding and encoding
     * run on Dispatchers.Default so the bridge call returns at once; the callback comes from that
     * coroutine.
     */
    fun getMaterial(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "getMaterial ${params}")
        val context = bridgeContext.webView?.context
        if (context != null) {
            GlobalScope.launch(Dispatchers.Default) {
                val materialItems = ArrayList<MaterialItem>()
                // A parse failure or absent "pictures" list leaves materialItems empty, so the
                // page still gets a success result with no items.
                val materialParam = JsonUtils.parse(params.toString(), MaterialParam::class.java)
                if (materialParam?.pictures != null) {
                    for (pic in materialParam.pictures) {
                        val picData = getRes(context, pic)
                        // getRes returns an empty string on any failure, so names that cannot be
                        // loaded are left out of the result.
                        if (picData.isNotEmpty()) {
                            materialItems.add(MaterialItem(pic, picData))
                        }
                    }
                }
                val materials =
                    JSONObject(JsonUtils.toJson(Materials(materialItems)))
                bridgeContext.callback(BridgeResult.createSuccessResult(materials))
            }
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult("context is null"))
            Logger.e(TAG, "getMaterial context is null")
        }
    }


    /**
     * Looks the name up as a drawable in the app package, decodes it, compresses it to PNG at
     * quality 100, and base64-encodes the bytes. An unknown name gives id 0, decoding yields null,
     * and assigning that to the non-null Bitmap throws; the catch then leaves resData as "".
     */
    private fun getRes(context: Context, resName: String): String{
        var resData = ""
        try {
            val resId = context.resources.getIdentifier(resName, "drawable", context.packageName)
            val bitmap : Bitmap = BitmapFactory.decodeResource(context.resources, resId)
            val baos = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val byteArray: ByteArray = baos.toByteArray()
            baos?.close()
            val base64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
            resData = "data:image/png;base64, " + base64
        } catch (e: Exception) {
            Logger.e(TAG, "getRes occur exception:${e}")
        }
        return resData
    }

    @BridgeMethod(value = "app.getNetworkStatus",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Uses the activity as the context, so the result depends on bridgeContext.activity being set;
     * the JSON comes from the companion function of the same name.
     */
    fun getNetworkStatus(@BridgeContext bridgeContext: IBridgeContext) {
        val networkStatus = getNetworkStatus(bridgeContext.activity)
        Logger.i(TAG, "getNetworkStatus ${networkStatus}")
        bridgeContext.callback(BridgeResult.createSuccessResult(networkStatus))
    }

    @BridgeMethod(value = "app.changeSessionState",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Only updates the shared flag; later getNetworkStatus results report it as trafficReminder.
     */
    fun changeSessionState(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("trafficReminder") trafficReminder: Boolean
    ) {
        Logger.i(TAG, "change session state from ${sIsShowTrafficReminder} to ${trafficReminder}")
        sIsShowTrafficReminder = trafficReminder
    }

    @BridgeMethod(value = "app.getLocalState",
            privilege = "protected",
            sync = "ASYNC"
    )
    /**
     * Reads each requested key from PonySpWrapper. A key with no stored value maps to "", so the
     * page cannot tell a missing key from an empty one. A missing or empty keys list gives an
     * error result.
     */
    fun getLocalState(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "app.getLocalState")
        val kvKeys = JsonUtils.parse(params.toString(), KVKeys::class.java)
        if (kvKeys != null && !kvKeys.keys.isNullOrEmpty()) {
            val data = JSONObject()
            for (key in kvKeys.keys) {
                data.put(key, PonySpWrapper.getString(key, ""))
            }
            bridgeContext.callback(
                BridgeResult.createSuccessResult(data, null)
            )
        } else {
            bridgeContext.callback(
                BridgeResult.createErrorResult(null, null)
            )
        }
    }

    @BridgeMethod(value = "app.setLocalState",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Stores every top-level key of the request as a string via optString, so numbers and nested
     * objects are saved as their text form. No callback is sent.
     */
    fun setLocalState(
            @BridgeContext bridgeContext: IBridgeContext,
            @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "app.setLocalState ${params}")
        try {
            val keys: Iterator<String> = params.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                PonySpWrapper.putString(key, params.optString(key))
            }
        }catch (e: Exception){
            Logger.i(TAG, e.toString())
        }

    }

    @BridgeMethod(value = "app.clearLocalState",
            privilege = "public",
            sync = "ASYNC"
    )
    /**
     * Removes each listed key from PonySpWrapper; an absent or empty list does nothing, and no
     * callback is sent.
     */
    fun clearLocalState(
            @BridgeContext bridgeContext: IBridgeContext,
            @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "app.clearLocalState")
        val kvKeys = JsonUtils.parse(params.toString(), KVKeys::class.java)
        if (kvKeys != null && !kvKeys.keys.isNullOrEmpty()) {
            for (key in kvKeys.keys) {
                PonySpWrapper.remove(key)
            }
        }
    }

    @BridgeMethod(value = "app.takeScreenshot",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Captures the whole WebView content, optionally crops to a region given as fractions of the
     * page size, shrinks it to a quarter in each dimension, and returns it as a base64 data URI
     * under "screenshotImage".
     */
    fun takeScreenshot(
       @BridgeContext bridgeContext: IBridgeContext,
       @BridgeParam("__all_params__") params: JSONObject) {
        Logger.i(TAG, "take screenshot ${params}")
        try {
            val param: ScreenshotBean? = JsonUtils.parse(params.toString(), ScreenshotBean::class.java)

            val webView: WebView? = bridgeContext.webView
            // capturePicture runs on the calling thread before the coroutine starts, and drawing
            // into screenBitmap also happens here; only cropping, scaling and encoding move to
            // Dispatchers.Default.
            val pic: Picture? = webView?.capturePicture()
            val picWidth: Int = pic?.getWidth() ?: 0
            val picHeight: Int = pic?.getHeight() ?: 0
            var resultBuilder = StringBuilder()
            resultBuilder.append("takeScreenshot：").append("width=").append(picWidth)
                .append(",height=").append(picHeight).append(",screenshotBean=")
            resultBuilder.append(
                if (param != null) {
                    try {
                        JsonUtils.toJson(param)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
            )
            Logger.i(TAG, resultBuilder.toString())

            // A zero size, from a null WebView or an empty picture, ends in an error callback
            // rather than creating a 0×0 bitmap, which Bitmap.createBitmap rejects.
            if (picWidth > 0 && picHeight > 0) {
                // RGB_565 uses 2 bytes per pixel and drops alpha, halving memory against ARGB_8888
                // for a full-page capture.
                val screenBitmap = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.RGB_565)
                val screenCanvas = Canvas(screenBitmap)
                pic?.draw(screenCanvas)
                GlobalScope.launch(Dispatchers.Default) {
                    try {
                        // Fractions scale to pixels, e.g. page 1080×1920 with pointX 0.1, pointY
                        // 0.2, componentW 0.5, componentH 0.25 gives x=108, y=384, cutW=540,
                        // cutH=480.
                        val x = ((param?.pointX ?: 0.0) * picWidth).toInt()
                        val y = ((param?.pointY ?: 0.0) * picHeight).toInt()
                        val cutW = ((param?.componentW ?: 0.0) * picWidth).toInt()
                        val cutH = ((param?.componentH ?: 0.0) * picHeight).toInt()
                        val matrix = Matrix()
                        // The region is used only if it fits inside the page and has a positive
                        // size. In the example 108+540=648≤1080 and 384+480=864≤1920, so a 540×480
                        // crop is taken. A missing param gives cutW=0, so the full page is used.
                        val screenShotBitmap =
                            if ((x + cutW > picWidth) || (y + cutH > picHeight) || (cutH <= 0) || (cutW <= 0)) {
                                screenBitmap
                            } else {
                                Bitmap.createBitmap(
                                    screenBitmap, x, y, cutW, cutH, matrix, true
                                )
                            }
                        // Divides each side by 4 and keeps at least 1 pixel: 540×480 becomes
                        // 135×120, and a full 1080×1920 page becomes 270×480.
                        val zoomBitmap = Bitmap.createScaledBitmap(
                            screenShotBitmap,
                            (screenShotBitmap.width / 4).coerceAtLeast(1),
                            (screenShotBitmap.height / 4).coerceAtLeast(1),
                            true
                        )
                        screenBitmap.recycle()
                        screenShotBitmap.recycle()
                        val baos = ByteArrayOutputStream()
                        zoomBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)

                        val callbackData = JSONObject()
                        callbackData.put(
                            "screenshotImage",
                            "data:image/jpg;base64," + android.util.Base64.encodeToString(
                                baos.toByteArray(),
                                Base64.DEFAULT
                            )
                        )
                        bridgeContext.callback(
                            BridgeResult.createSuccessResult(callbackData, null)
                        )
                        zoomBitmap.recycle()
                    } catch (e: Exception) {
                        Logger.i(TAG, e.toString())
                        bridgeContext.callback(
                            BridgeResult.createErrorResult(null, null)
                        )
                    }
                }
            } else {
                bridgeContext.callback(
                    BridgeResult.createErrorResult(null, null)
                )
            }
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
            bridgeContext.callback(
                BridgeResult.createErrorResult(null, null)
            )
        }

    }

    @BridgeMethod(value = "app.prfEvent",
            privilege = "public",
            sync = "ASYNC"
    )
    /**
     * Sends a monitoring event through MonitorWrapper when remote is true and always logs it
     * locally. lesson_retry_error passes only when the network is up and retry_times is above 1.5,
     * so a page must report at least two retries.
     */
    fun monitorEvent(
            @BridgeContext bridgeContext: IBridgeContext,
            @BridgeParam(value = "eventType") eventType: String,
            @BridgeParam(value = "metric") metric: JSONObject?,
            @BridgeParam(value = "category") category: JSONObject?,
            @BridgeParam(value = "extra") extra: JSONObject?,
            @BridgeParam(value = "remote") remote: Boolean = true
    ) {
        if (eventType == "lesson_retry_error") {
            // 条件1 必须是网络畅通
            // 条件2 retry_times > 1.5
            if (NetworkUtils.isNetworkAvailable(bridgeContext.activity)) {
                if (metric == null ) return
                // optDouble returns NaN for a missing or non-numeric retry_times; NaN > 1.5 is
                // false, so such events are dropped.
                if (metric.optDouble("retry_times") > 1.5) {
                    // 达到打点/报错条件
                } else {
                    return    // 本次不需要打点/报错
                }
            } else {
                return    // 本次不需要打点/报错
            }
        }

        if (remote) {
            MonitorWrapper.monitorEvent(eventType, category, metric, extra)
        }
        Logger.i(
                TAG,"[eventType]:[${eventType}]," +
                "[metric]:[${metric}]," +
                "[category]:[${category}]," +
                "[extra]:[${extra}]"
        )
    }

    @BridgeMethod(value = "app.log",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Formats tag, message and extra into one line, logged under the fixed "Web" tag so page logs
     * can be filtered together.
     */
    fun log(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam(value = "tag") tag: String,
        @BridgeParam(value = "message") message: String,
        @BridgeParam(value = "level") level: Int,
        @BridgeParam(value = "extra") extra: JSONObject? = null
    ) {
        val builder = StringBuilder()
        builder.append("[tag]:[").append(tag).append("]").append(",")
            .append("[message]:[").append(message).append("]").append(",")
            .append("[extra]:[").append(extra).append("]")

        val msg = builder.toString()
        when (level) {
            WEB_LOG_LEVEL_ERROR -> Logger.e(TAG, msg)
            WEB_LOG_LEVEL_WARN -> Logger.w(TAG, msg)
            WEB_LOG_LEVEL_INFO -> Logger.i(TAG, msg)
            WEB_LOG_LEVEL_DEBUG -> Logger.d(TAG, msg)
            WEB_LOG_LEVEL_VERBOSE -> Logger.v(TAG, msg)
            else -> Logger.i(TAG, msg)
        }
    }

    @BridgeMethod(value = "app.addPreloadTask",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Starts a preload for the given video model and fires player.preloadFinish to the calling
     * WebView on success. A missing or unparseable videoModel returns silently.
     */
    fun addVideoPreloadTask(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "add video preload task, params ${params}")
        val videoModelStr = params.opt("videoModel") as? String ?: return
        val videoModel = VideoModelParser.parse(videoModelStr) ?: return
        // preloadSize falls back to 102400 when absent or not held as an Int; a Long or Double
        // value from the JSON also fails the cast.
        val preloadSize = params.opt("preloadSize") as? Int ?: 102400

        VideoModelPreloadManager.preload(videoModel,
            videoModel.videoInfoList?.firstOrNull()?.resolution ?: Resolution.Undefine,
            preloadSize, callback = object : OnPreloadCallback {
                override fun onGetTaskKey(taskKey: String) {
                }
                override fun onSuccess() {
                    // The WebView is read when the callback runs, so if it is gone by then no
                    // event is fired.
                    bridgeContext.webView?.let {
                        JsBridgeProvider.fireJsEvent(JS_EVENT_PRELOAD_FINISH, JSONObject(),
                            it)
                    }
                }

                override fun onCancel() {
                }

                override fun onFailed() {
                }
            })
    }

    @BridgeMethod(value = "app.cancelPreloadTask",
        privilege = "public",
        sync = "ASYNC"
    )
    fun cancelPreloadTask(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "cancel preload task, params ${params}")
        // Ignores params and cancels every preload task in the manager, including ones started by
        // other pages.
        VideoModelPreloadManager.cancelAllTasks()
    }

    @BridgeMethod(value = "app.getUserInfo",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Returns login state, user id, device id from BDTracker, and account info; the request params
     * are not used.
     */
    fun getUserInfo(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "getr user info")
        val data = JSONObject()
        data.put("logined", AccountProvider.isLogin())
        data.put("uid", AccountProvider.getUserId())
        data.put("did", BDTracker.getDeviceId())
        data.put("info", AccountProvider.getAccountInfo())
        bridgeContext.callback(BridgeResult.createSuccessResult(data))
    }

    @BridgeMethod(value = "app.routeToNative",
        privilege = "public",
        sync = "ASYNC"
    )
    fun routeToNative(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("scheme") scheme: String
    ) {
        Logger.i(TAG, "route to native, scheme: $scheme")
        // Does nothing when the bridge context has no activity.
        bridgeContext.activity?.let { SmartRouter.buildRoute(it, scheme).open(WEB_REQUEST_CODE) }
    }

    @BridgeMethod(value = "exit",
        privilege = "public",
        sync = "ASYNC"
    )
    /**
     * Finishes the activity first and then passes the bridge context and eventParams to
     * ExitEventHandler.
     */
    fun exit(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("eventParams") params: JSONObject?) {
        Logger.i(TAG, "exit")
        bridgeContext.activity?.finish()
        ExitEventHandler.handleExitEvent(bridgeContext, params)
    }

    @BridgeMethod(value = "app.getVolume",
        privilege = "public",
        sync = "ASYNC"
    )
    fun getSystemVolume(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "get system volume, params: $params")
        val data = hashMapOf<String, Any>()
        // JSONObject(Map) wraps the value, so the page receives {"volume": <value from
        // SystemUtils>}.
        data["volume"] = SystemUtils.getSystemVolume()
        bridgeContext.callback(BridgeResult.createSuccessResult(JSONObject(data)))
    }

    @BridgeMethod(value = "app.setVolume",
        privilege = "public",
        sync = "ASYNC"
    )
    fun setSystemVolume(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "set system volume, params: $params")
        // A missing "volume" returns without a callback. Any other type goes through
        // getFloatValue, where unsupported types become -1 and are skipped by the >= 0 check; a
        // success result is still sent.
        val pair = params.opt("volume") ?: return
        val volume = pair.getFloatValue()
        if (volume >= 0) {
            SystemUtils.setSystemVolume(volume)
        }
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "app.getBrightness",
        privilege = "public",
        sync = "ASYNC"
    )
    fun getSystemBrightness(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "get window brightness, params: $params")
        // Without an activity there is no window to read, and no callback is sent.
        if (bridgeContext.activity != null) {
            val data = hashMapOf<String, Any>()
            data["brightness"] = SystemUtils.getWindowBrightness(bridgeContext.activity!!)
            bridgeContext.callback(BridgeResult.createSuccessResult(JSONObject(data)))
        }
    }

    @BridgeMethod(value = "app.setBrightness",
        privilege = "public",
        sync = "ASYNC"
    )
    fun setWindowBrightness(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        Logger.i(TAG, "set window brightness, params: $params")
        if (bridgeContext.activity != null) {
            // Same handling as setSystemVolume: a missing key returns early, and a negative or
            // unconvertible value skips the change but still sends success.
            val pair = params.opt("brightness") ?: return
            val brightness = pair.getFloatValue()
            if (brightness >= 0) {
                SystemUtils.setWindowBrightness(bridgeContext.activity!!, brightness)
            }
            bridgeContext.callback(BridgeResult.createSuccessResult())
        }
    }
}

/**
 * 将Int、Double、Float转换为Float，其他类型返回-1
 */
fun Any.getFloatValue(): Float {
    // Callers treat a negative result as "do not apply", which is why -1 marks an unsupported
    // type.
    if (this is Int) return this.toFloat()
    if (this is Double) return this.toFloat()
    if (this is Float) return this
    // Any other type, including Long or numeric strings, falls through to -1.
    return -1f
}
