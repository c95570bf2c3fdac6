/*
 * Handles an exit event from a web page: when eventType is pretest_finished and courseId is a
 * string, it opens the course-detail route with that id, using the bridge's activity as context.
 * Null params, other event types, a missing activity or a non-string courseId all return without
 * doing anything.
 */
package com.bytedance.pony.xspace.web.jsbridge

import android.content.Context

import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.model.IBridgeContext

import org.json.JSONObject

object ExitEventHandler {
    private const val PARAM_COURSE_ID = "course_id"
    private const val EVENT_TYPE_PRESET_FINISHED = "pretest_finished"
    private const val URL_COURSE_DETAIL = "//course_detail"

    fun handleExitEvent(bridgeContext: IBridgeContext, params: JSONObject?) {
        if (params == null) {
            return
        }
        when (params.opt("eventType") as? String?) {
            EVENT_TYPE_PRESET_FINISHED -> {
                val activity = bridgeContext.activity ?: return
                val courseId = params.opt("courseId") as? String?
                if (courseId != null) {
                    SmartRouter.buildRoute(activity as Context,URL_COURSE_DETAIL)
                        .withParam(PARAM_COURSE_ID, courseId)
                        .open()
                }
            }
        }
    }

}
