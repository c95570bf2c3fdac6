/*
 * Handles calls that a web page makes through the JS bridge, one annotated method per bridge name.
 * Most handlers post a HandlerCallbackModel, an integer code plus an optional payload, into the
 * MutableLiveData of the JsBridgeWebView that made the call, and whatever observes that LiveData
 * reacts to it. Calls that carry the whole JSON object are first turned into a bean with Gson; if
 * that fails, the call is dropped silently. vibrate and updateElement act directly instead of
 * posting, and only showLoading sends a result back to the page.
 */
package com.bytedance.edu.pony.course.jshandler

import android.content.Context
import android.os.Vibrator
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.course.detail.VideoPlayModel
import com.bytedance.edu.pony.course.statistics.CourseHitPoint
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel
import com.bytedance.pony.module.service.OpenLessonMapV2Bean
import com.bytedance.pony.xspace.web.container.JsBridgeWebView
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.google.gson.Gson
import org.json.JSONObject

class CourseJsHandler {
    private val TAG = this::class.java.simpleName

    companion object {
        /**
         * One shared Gson instance is used by every handler instance for JSON-to-bean conversion.
         */
        private val mGson = Gson()
        const val JS_EVENT_LESSON_MAP_PLAY = "LessonMapPlay"
        const val JS_EVENT_LESSON_MAP_JUMP = "LessonMapJump"
        const val JS_EVENT_MAP_ON_BURIED_POINT = "map.onBuriedPoint"
        const val JS_EVENT_APP_ON_DISCONNECT_WLAN = "app.onDisconnectWLAN"
    }

    @BridgeMethod(value = "lesson.showLoading", sync = "ASYNC", privilege = "public")
    fun showLoading(@BridgeContext bridgeContext: IBridgeContext) {
        Logger.i(TAG, "lesson.showLoading")
        val callback = compatJsWebViewHandler(bridgeContext)
        // Setting value on a MutableLiveData has to happen on the main thread, and observers
        // receive it at once; if the WebView is not a JsBridgeWebView, nothing is posted.
        callback?.value = HandlerCallbackModel(8)
        // Success is reported to the page even when no LiveData was found.
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }

    @BridgeMethod(value = "lesson.reload", sync = "ASYNC", privilege = "public")
    fun lessonReload(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") allParams: JSONObject
    ) {
        val params = compatJsonObject2Bean(allParams, LessonReloadParams::class.java)
        // If the parameters fail to parse, nothing is posted and the page gets no callback.
        if (params != null) {
            val callback = compatJsWebViewHandler(bridgeContext)
            callback?.value = HandlerCallbackModel(7, params)
        }
    }

    @BridgeMethod(value = "openLessonMap", sync = "ASYNC", privilege = "public")
    fun openLessonMap(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam("moduleId") moduleId: Long,
                      @BridgeParam("sliceId") sliceId: Long,
                      @BridgeParam("componentId") componentId: String?,
                      @BridgeParam("currentUsedTime")currentUsedTime: Int,
                      @BridgeParam("componentStartType")componentStartType: Int,
                      @BridgeParam("startTime") startTime: Long,
                      @BridgeParam("startTimeVideo") startTimeVideo: Long,
                      @BridgeParam("dataFormatVersion") dataFormatVersion: String?
                      ) {
        Logger.i(TAG, "openLessonMap")
        val callback: MutableLiveData<HandlerCallbackModel>? = compatJsWebViewHandler(bridgeContext)
        // The page sends only the module-level fields, so lessonId and courseId are fixed at 0 and
        // startTimeContainer at -1 here.
        callback?.value = HandlerCallbackModel(1, OpenLessonMapV2Bean(
            xVersion = if (dataFormatVersion=="v1") 1L else 0L,
            lessonId = 0L,
            courseId = 0L,
            moduleId = moduleId,
            sliceId = sliceId,
            currentUsedTime = currentUsedTime,
            componentId = componentId,
            componentStartType = componentStartType,
            startTime = startTime,
            startTimeVideo = startTimeVideo,
            startTimeContainer = -1L
        ))
    }

    @BridgeMethod(value = "closeLessonMap", sync = "ASYNC", privilege = "public")
    fun closeLessonMap(@BridgeContext bridgeContext: IBridgeContext) {
        Logger.i(TAG, "closeLessonMap")
        val callback: MutableLiveData<HandlerCallbackModel>? = compatJsWebViewHandler(bridgeContext)
        callback?.value = HandlerCallbackModel(2)
    }

    @BridgeMethod(value = "vibrate", sync = "ASYNC", privilege = "public")
    fun vibrate(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") allParams: JSONObject) {
        Logger.i(TAG, "vibrate")
        try {
            // A null activity makes this cast fail with an exception, which the catch below logs
            // instead of crashing the bridge call.
            val vibrator = bridgeContext.activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val vibrateBean = compatJsonObject2Bean(allParams, VibrateBean::class.java)
            if (vibrateBean != null) {
                vibrateBean.patter?.let {
                    // The array alternates wait and vibrate durations, starting with a wait, and a
                    // repeat index of -1 plays the pattern once without looping.
                    vibrator.vibrate(it.toLongArray(), -1)
                }
            }
        } catch (e: Exception) {
            Logger.i(TAG, "vibrate:${e.toString()}")
        }
    }

    @BridgeMethod(value = "loaded", sync = "ASYNC", privilege = "public")
    fun loaded(@BridgeContext bridgeContext: IBridgeContext) {
        Logger.i(TAG, "loaded")
        val callback: MutableLiveData<HandlerCallbackModel>? = compatJsWebViewHandler(bridgeContext)
        callback?.value = HandlerCallbackModel(3)
    }

    @BridgeMethod(value = "app.videoToHomework", sync = "ASYNC", privilege = "public")
    fun openHomework(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") allParams: JSONObject) {
        val callback: MutableLiveData<HandlerCallbackModel>? = compatJsWebViewHandler(bridgeContext)
        callback?.value = HandlerCallbackModel(6)
    }

    @BridgeMethod(value = "openVideo", sync = "ASYNC", privilege = "public")
    fun openVideo(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") allParams: JSONObject) {
        // A payload that fails to parse yields null, so no play request is posted.
        val videoPlayModel = compatJsonObject2Bean(allParams, VideoPlayModel::class.java)
        if (videoPlayModel != null) {
            val callback: MutableLiveData<HandlerCallbackModel>? = compatJsWebViewHandler(bridgeContext)
            callback?.value = HandlerCallbackModel(0, videoPlayModel)
        }
    }

    @BridgeMethod(value = "map.updateElement", sync = "ASYNC", privilege = "public")
    fun updateElement(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") allParams: JSONObject) {
        val playModel = compatJsonObject2Bean(allParams, CoursePlayBean::class.java)
        if (playModel != null) {
            // This goes to statistics rather than the WebView's LiveData, so no observer of the
            // page sees it.
            CourseHitPoint.onUpdateComponentParams(playModel)
        }
    }

    /**
     * Returns null when the WebView is missing or of another type, which turns every caller's
     * safe-call assignment into a no-op.
     */
    private fun compatJsWebViewHandler(bridgeContext: IBridgeContext): MutableLiveData<HandlerCallbackModel>? {
        val webView = bridgeContext.webView
        var liveData: MutableLiveData<HandlerCallbackModel>? = null
        if (webView is JsBridgeWebView) {
            liveData = webView.handlerLiveData
        }
        return liveData
    }

    /**
     * Converts by serialising the JSONObject back to a string and parsing it with Gson; a null
     * object or any parse exception yields null, and the exception is only logged.
     */
    private fun <T> compatJsonObject2Bean(jsonObject: JSONObject?, classType: Class<T>?): T? {
        if (jsonObject == null) {
            return null
        }
        try {
            return mGson.fromJson(jsonObject.toString(), classType)
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
            return null
        }
    }
}
