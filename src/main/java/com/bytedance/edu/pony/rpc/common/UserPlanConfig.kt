/*
 * Holds the settings for a user's study plan as a Gson data class. The enum fields go through
 * EnumIntSerializer, and the numbers and the lesson-time list map straight to their snake_case
 * keys. Only the two knowledge ids and sourceType are nullable.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively without calling this constructor. A key missing from the
 * JSON can therefore leave a property that is declared non-null holding null at runtime.
 */
data class UserPlanConfig(
    /**
     * 学科
     */
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject,

    /**
     * 年级
     */
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade,

    /**
     * 校区
     */
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone,

    /**
     * 班型
     */
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene,

    /**
     * 开课时间
     */
    @SerializedName("start_date")
    val startDate: Long,

    /**
     * 上课周期
     */
    @SerializedName("study_cycle")
    @JsonAdapter(EnumIntSerializer::class)
    val studyCycle: StudyCycle,

    /**
     * 每个周期上课次数
     */
    @SerializedName("num_per_cycle")
    val numPerCycle: Int,

    /**
     * 上课时间
     */
    @SerializedName("lesson_time")
    val lessonTime: List<Long>,

    /**
     * 第一知识点
     */
    @SerializedName("first_knowledge")
    val firstKnowledge: Long?,

    /**
     * 第二知识点
     */
    @SerializedName("second_knowledge")
    val secondKnowledge: Long?,

    @SerializedName("source_type")
    val sourceType: Long?
)
