/*
 * Gson-mapped schedule summary with a content string, start and end dates held as Long values, and
 * a lesson count.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class ScheduleOverview(
    @SerializedName("content")
    val content: String,
    @SerializedName("start_date")
    val startDate: Long,
    @SerializedName("end_date")
    val endDate: Long,
    @SerializedName("lesson_num")
    val lessonNum: Int
)
