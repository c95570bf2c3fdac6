/*
 * Models one Gson-mapped reply that bundles a lesson's details with its player SDK result,
 * in-class signalling result, breakpoint, video play list and status. equals, hashCode and
 * toString are written out by hand over all six fields in declaration order, so any field added to
 * the constructor must be added to all three.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonDetailPackResponse(
    @SerializedName("lesson_detail")
    val lessonDetail: LessonDetail,
    @SerializedName("get_web_player_sdk")
    val getWebPlayerSdk: GetWebPlayerSdk,  // 获取播放器能力sdk返回值
    @SerializedName("interaction_result_get")
    val interactionResultGet: InteractionResultGet,  // 课中信令处理获取返回值
    @SerializedName("student_lesson_breakpoint_get")
    val studentLessonBreakpointGet: StudentLessonBreakpointGet,
    @SerializedName("video_infos")
    val videoInfos: List<PlayInfo>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    override fun equals(other: Any?): Boolean {
        // The javaClass check comes first, so a subclass instance is never equal and every later
        // cast succeeds; videoInfos compares its elements in order.
        return this === other || (javaClass == other?.javaClass && lessonDetail == (other as LessonDetailPackResponse).lessonDetail && getWebPlayerSdk == (other as LessonDetailPackResponse).getWebPlayerSdk && interactionResultGet == (other as LessonDetailPackResponse).interactionResultGet && studentLessonBreakpointGet == (other as LessonDetailPackResponse).studentLessonBreakpointGet && videoInfos == (other as LessonDetailPackResponse).videoInfos && statusInfo == (other as LessonDetailPackResponse).statusInfo)
    }

    override fun hashCode(): Int {
        // Each step multiplies the running total by 31 before adding the next field's hash, so the
        // order of fields changes the result.
        return ((((lessonDetail.hashCode() * 31 + getWebPlayerSdk.hashCode()) * 31 + interactionResultGet.hashCode()) * 31 + studentLessonBreakpointGet.hashCode()) * 31 + videoInfos.hashCode()) * 31 + statusInfo.hashCode()
    }

    override fun toString(): String {
        return "LessonDetailPackResponse(lessonDetail=" + lessonDetail + ", getWebPlayerSdk=" + getWebPlayerSdk + ", interactionResultGet=" + interactionResultGet + ", studentLessonBreakpointGet=" + studentLessonBreakpointGet + ", videoInfos=" + videoInfos + ", statusInfo=" + statusInfo + ")"
    }

    companion object {
        /**
         * Reading this before anything assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var changeQuickRedirect: ChangeQuickRedirect
    }
}
