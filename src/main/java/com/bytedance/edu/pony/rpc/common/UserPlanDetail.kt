/*
 * Describes a user's plan in detail as a Gson data class. It has the same subject, grade, scene,
 * zone and cycle settings as UserPlanConfig, all nullable here. It adds an end date, a schedule of
 * PlanScheduleOverview entries, lesson dates, a lesson count and a second zone for display.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every property except lessonTotal is nullable, so callers must handle any part being absent.
 * Because lessonTotal is a primitive Int, Gson leaves it at 0 when its key is missing.
 */
data class UserPlanDetail(
    /**
     * 学科
     */
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,

    /**
     * 年级
     */
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,

    /**
     * 班型
     */
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene?,

    /**
     * 开课时间
     */
    @SerializedName("start_date")
    val startDate: Long?,

    /**
     * 结课时间
     */
    @SerializedName("end_date")
    val endDate: Long?,

    /**
     * 上课周期
     */
    @SerializedName("study_cycle")
    @JsonAdapter(EnumIntSerializer::class)
    val studyCycle: StudyCycle?,

    /**
     * 每个周期上课次数
     */
    @SerializedName("num_per_cycle")
    val numPerCycle: Int?,

    /**
     * 上课时间
     */
    @SerializedName("lesson_time")
    val lessonTime: List<Long>?,

    /**
     * 规划列表
     */
    @SerializedName("schedule")
    val schedule: List<PlanScheduleOverview>?,

    /**
     * 课程总数
     */
    @SerializedName("lesson_total")
    val lessonTotal: Int,

    /**
     * 上课日期
     */
    @SerializedName("lesson_date")
    val lessonDate: List<Long>?,

    /**
     * 校区
     */
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,

    /**
     * 展示的校区
     */
    @SerializedName("zone_show")
    @JsonAdapter(EnumIntSerializer::class)
    val zoneShow: Zone?,
)
