/*
 * Holds a summary of a plan schedule, decoded by Gson from snake_case keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these non-null properties by reflection, so a missing content key can still leave
 * null.
 */
data class PlanScheduleOverview(
        @SerializedName("content")
        val content: String,
        @SerializedName("start_date")
        val startDate: Long,
        @SerializedName("end_date")
        val endDate: Long,
        @SerializedName("lesson_num")
        val lessonNum: Int
)
