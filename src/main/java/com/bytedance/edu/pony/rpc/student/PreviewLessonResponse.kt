package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * 预览课章列表
 */
data class PreviewLessonResponse(
    @SerializedName("pre_user_plan_id")
    val preUserPlanId: Long?,

    @SerializedName("Lessons")
    val lessons: List<SLesson>?,

    @SerializedName("status_info")
    val statusInfo: StatusInfo

)
