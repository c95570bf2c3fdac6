/*
 * Handles a bridge exit message: only an eventType of "pretest_finished" with a string courseId
 * opens the course detail route from the bridge's activity; null params, other event types or a
 * missing courseId are ignored.
 */
package com.bytedance.edu.pony.jsbridge

import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

/**
 * 退出事件监听
 */
object ExitEventHandler {
    private const val EVENT_TYPE_PRESET_FINISHED = "pretest_finished"

    fun handleExitEvent(bridgeContext: IBridgeContext, params: JSONObject?){
        if (params == null) {
            return
        }
        val eventType = params.opt("eventType")
        when(eventType){
            EVENT_TYPE_PRESET_FINISHED -> {
                // Without an activity there is nothing to open the route from, so the event is
                // dropped.
                bridgeContext.activity?:return
                val courseId = params.opt("courseId") as? String?:return
                SmartRouter.buildRoute(bridgeContext.activity, "//course_detail").withParam("course_id",courseId).open()
            }
        }
    }
}
