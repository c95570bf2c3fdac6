/*
 * Gson model for one lesson entry that maps snake_case JSON keys onto Kotlin properties;
 * lessonStatus goes through the EnumIntSerializer adapter instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Keys match case-sensitively, so recommendation is read only from "Recommendation" and renaming
 * it to snake_case would stop it being filled; stageKey is the only property typed as nullable.
 */
data class MoreLesson(
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("lesson_name")
    val lessonName: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_status")
    val lessonStatus: LessonDetailStatus,
    @SerializedName("lesson_status_desc")
    val lessonStatusDesc: String,
    @SerializedName("is_recom_lesson")
    val isRecomLesson: Boolean,
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("section_id")
    val sectionId: Long,
    @SerializedName("lesson_time")
    val lessonTime: Long,
    @SerializedName("is_one_more_lesson")
    val isOneMoreLesson: Boolean,
    @SerializedName("recomm_reason")
    val recommReason: RecommReason,
    @SerializedName("Recommendation")
    val recommendation: Double,
    @SerializedName("stage_key")
    val stageKey: String?,
)
