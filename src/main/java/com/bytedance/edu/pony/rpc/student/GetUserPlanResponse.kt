/*
 * Holds a student's study plan reply, which Gson fills from JSON by matching each property to the
 * snake_case key in its SerializedName annotation. The enum-typed properties are read and written
 * through EnumIntSerializer instead of Gson's default enum handling. Dates, counts and lists map
 * directly.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudyCycle
import com.bytedance.edu.pony.rpc.common.StudyPlan
import com.bytedance.edu.pony.rpc.common.StudyScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter

/**
 * Every property except lessonTotal and statusInfo is nullable, so callers must handle a missing
 * key arriving as null. zone and zoneShow share the Zone type but come from separate keys, zone
 * and zone_show, so each is set on its own.
 */
data class GetUserPlanResponse (
    @JsonAdapter(EnumIntSerializer::class)
    @com.google.gson.annotations.SerializedName("subject")
    val subject: Subject?,
    @JsonAdapter(EnumIntSerializer::class)
    @com.google.gson.annotations.SerializedName("grade")
    val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @com.google.gson.annotations.SerializedName("scene")
    val scene: StudyScene?,
    @JsonAdapter(EnumIntSerializer::class)
    @com.google.gson.annotations.SerializedName("zone")
    val zone: Zone?,
    @JsonAdapter(EnumIntSerializer::class)
    @com.google.gson.annotations.SerializedName("zone_show")
    val zoneShow: Zone?,
    @com.google.gson.annotations.SerializedName("start_date")
    val startDate: Long?,
    @com.google.gson.annotations.SerializedName("end_date")
    val endDate: Long?,
    @JsonAdapter(EnumIntSerializer::class)
    @com.google.gson.annotations.SerializedName("study_cycle")
    val studyCycle: StudyCycle?,
    @com.google.gson.annotations.SerializedName("num_per_cycle")
    val numPerCycle: Int?,
    @com.google.gson.annotations.SerializedName("lesson_time")
    val lessonTime: List<Long>?,
    @com.google.gson.annotations.SerializedName("schedule")
    val schedule: List<ScheduleOverview>?,
    @com.google.gson.annotations.SerializedName("lesson_total")
    val lessonTotal: Int,
    @com.google.gson.annotations.SerializedName("lesson_date")
    val lessonDate: List<Long>?,
    @com.google.gson.annotations.SerializedName("study_plans")
    val studyPlans: List<StudyPlan>?,
    @com.google.gson.annotations.SerializedName("status_info")
    val statusInfo: StatusInfo
)
