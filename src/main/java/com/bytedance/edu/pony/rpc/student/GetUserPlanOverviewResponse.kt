/*
 * Target type for a user plan overview reply: Gson fills each property from the snake_case key in
 * its @SerializedName. Subject, grade, scene, study cycle, zone and zone show go through
 * EnumIntSerializer instead of Gson's default enum handling. Dates, lesson times and lesson dates
 * stay raw Long values, so callers do any date conversion themselves.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudyCycle
import com.bytedance.edu.pony.rpc.common.StudyScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.Zone
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only lessonTotal and statusInfo are declared non-null; every other property is nullable, so
 * callers must treat each of them as possibly absent.
 */
data class GetUserPlanOverviewResponse(
        @SerializedName("subject")
        @JsonAdapter(EnumIntSerializer::class)
        val subject: Subject?,
        @SerializedName("grade")
        @JsonAdapter(EnumIntSerializer::class)
        val grade: Grade?,
        @SerializedName("scene")
        @JsonAdapter(EnumIntSerializer::class)
        val scene: StudyScene?,
        @SerializedName("start_date")
        val startDate: Long?,
        @SerializedName("end_date")
        val endDate: Long?,
        @SerializedName("study_cycle")
        @JsonAdapter(EnumIntSerializer::class)
        val studyCycle: StudyCycle?,
        @SerializedName("num_per_cycle")
        val numPerCycle: Int?,
        @SerializedName("lesson_time")
        val lessonTime: List<Long>?,
        @SerializedName("schedule")
        val schedule: List<ScheduleOverview>?,
        @SerializedName("lesson_total")
        val lessonTotal: Int,
        @SerializedName("lesson_date")
        val lessonDate: List<Long>?,
        @SerializedName("zone")
        @JsonAdapter(EnumIntSerializer::class)
        val zone: Zone?,
        @SerializedName("zone_show")
        @JsonAdapter(EnumIntSerializer::class)
        val zoneShow: Zone?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
