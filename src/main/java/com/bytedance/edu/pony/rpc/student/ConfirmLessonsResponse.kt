package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * 确课返回数据
 */
data class ConfirmLessonsResponse(
        @SerializedName("user_plan_id")
        val userPlanId: Long?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
)
