package com.bytedance.em.pony.web

import android.app.Activity
import android.os.Vibrator

import androidx.annotation.Keep

import com.bytedance.edu.pony.course.detail.BuriedPointModel
import com.bytedance.edu.pony.course.detail.VideoPlayModel
import com.bytedance.edu.pony.course.lesson_map.model.VibrateModel
import com.bytedance.em.lib.common.jsbridge.IJsBridgeContext
import com.bytedance.em.lib.common.jsbridge.annotation.Action
import com.bytedance.em.lib.common.jsbridge.annotation.Context
import com.bytedance.em.lib.common.jsbridge.annotation.Data
import com.bytedance.em.lib.common.jsbridge.annotation.DataParam
import com.bytedance.em.lib.common.jsbridge.annotation.Handler
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel

@Handler(action = "action",
    callback = "cb",
    data = "data",
    urlPrefix = "em://byteai?",
    invokeJsPrefix = "byteai")
@Keep
class PonyJsBridgeHandler {
    @Action
    fun openVideo(@Context jsContext: IJsBridgeContext, @Data params: VideoPlayModel) {

        // Code 0 carries the parsed VideoPlayModel. Observers tell actions apart only by these
        // codes (0 to 5), so each code must stay distinct and match what the observer expects.
        jsContext.getLiveData().value = HandlerCallbackModel(0, params)
    }

    @Action
    fun openLessonMap(@Context jsContext: IJsBridgeContext, @DataParam(key = "moduleId") moduleId: Int) {

        // Code 1 carries the moduleId read from the data's moduleId key.
        jsContext.getLiveData().value = HandlerCallbackModel(1, moduleId)
    }

    @Action
    fun closeLessonMap(@Context jsContext: IJsBridgeContext) {
        jsContext.getLiveData().value = HandlerCallbackModel(2)
    }

    @Action
    fun loaded(@Context jsContext: IJsBridgeContext) {
        jsContext.getLiveData().value = HandlerCallbackModel(3)
    }

    @Action
    fun overdueToken(@Context jsContext: IJsBridgeContext)
    {
        jsContext.getLiveData().value = HandlerCallbackModel(4)
    }

    @Action
    fun buriedPoint(@Context jsContext: IJsBridgeContext, @Data params: BuriedPointModel)
    {
        jsContext.getLiveData().value = HandlerCallbackModel(5, params)

    }

    /**
     * Requires the bridge context to be an Activity, since the cast below throws for any other
     * context.
     */
    @Action
    fun exit(@Context jsContext: IJsBridgeContext) {
        (jsContext.getContext() as Activity).finish()
    }

    @Action
    fun vibrate(@Context jsContext: IJsBridgeContext, @Data data: VibrateModel) {

        val vibrator = jsContext.getContext().getSystemService(android.content.Context.VIBRATOR_SERVICE) as Vibrator
        // Nothing vibrates when patter is null; otherwise the pattern plays once, because a repeat
        // index of -1 means no repeat.
        data.patter?.let {
            vibrator.vibrate(it.toLongArray(), -1)
        }

    }

}
