/*
 * Gson model of one lesson: each property is filled from the snake_case JSON key named in its
 * @SerializedName, so Kotlin property names can change without breaking parsing. Nested values
 * such as subject, grade and homework are parsed into their own bean types.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonData(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("subject")
    val subject: Subject,
    @SerializedName("grade")
    val grade: Grade,
    @SerializedName("department")
    val department: Department,
    @SerializedName("zone")
    val zone: Zone,
    @SerializedName("kind")
    val kind: LessonKind,
    @SerializedName("status")
    val status: StudentLessonStatus,
    @SerializedName("lesson_difficulty")
    val lessonDifficulty: LessonDifficulty,
    @SerializedName("teacher_id")
    val teacherId: Long,
    @SerializedName("teacher_nickname")
    val teacherNickname: String,
    @SerializedName("max_time_len")
    val maxTimeLen: Int,
    @SerializedName("min_time_len")
    val minTimeLen: Int,
    @SerializedName("usage_type")
    val usageType: LessonUsageType,
    @SerializedName("homework")
    val homework: LessonHomework
)
