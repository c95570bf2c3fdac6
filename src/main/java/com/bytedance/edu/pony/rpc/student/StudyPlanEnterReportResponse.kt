/*
 * Holds the reply to the enter-report request: the study plan id plus the call's status
 * information.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Gson fills this without running the Kotlin constructor, so a missing user_plan_id reads as 0 and
 * a missing status_info as null despite its non-null type.
 */
data class StudyPlanEnterReportResponse(
    /**
     * 学习计划的 id
     */
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    /**
     * 接口调用的状态信息
     */
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
