/*
 * Holds the several responses that arrive together in one packed lesson-detail reply, one property
 * per JSON key.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every part defaults to null, so a key absent from the reply leaves that part null, and callers
 * must check each part on its own.
 */
@Keep
data class LessonDetailPackResponse(

    @SerializedName("lesson_detail")
    val lessonDetail: LessonDetailResponse? = null,

    @SerializedName("get_web_player_sdk")
    val webPlayerSdk: GetWebPlayerSdkResponse? = null,

    @SerializedName("interaction_result_get")
    val interactionResult: InteractionResultGetResponse? = null,

    @SerializedName("student_lesson_breakpoint_get")
    val breakpoint: StudentLessonBreakpointGetResponse? = null,

    @SerializedName("video_infos")
    val videoInfos: List<PlayInfo>? = null
)
