/*
 * Gson model of a student's one-more-lesson payload. Each property maps to a snake_case JSON key
 * through SerializedName, and the subject is read and written as an int through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Plan, chapter, section and subject ids are nullable, so they may be absent. The flag, text, icon
 * and rate fields are declared non-null.
 */
data class OneMoreLesson(
    @SerializedName("is_one_more") val isOneMore: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("user_plan_id") val userPlanId: Long?,
    @SerializedName("subject_id")
    @JsonAdapter(EnumIntSerializer::class) val subjectId: Subject?,
    @SerializedName("chapter_id") val chapterId: Long?,
    @SerializedName("section_id") val sectionId: Long?,
    @SerializedName("one_more_lesson_title") val oneMoreLessonTitle: String, //补练标题
    @SerializedName("one_more_lesson_message") val oneMoreLessonMessage: String, //补练文案
    @SerializedName("one_more_lesson_icon") val oneMoreLessonIcon: String, //补练图标
    @SerializedName("right_rate") val rightRate: Double,
) {
}
