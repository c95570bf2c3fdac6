/*
 * Describes one lesson as Gson maps it from snake_case JSON keys. Each enum-typed field carries
 * @JsonAdapter(EnumIntSerializer::class), so Gson converts it through that adapter instead of its
 * default enum handling by SerializedName names.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only usageType, homework, kindName and latestVersion are declared nullable; every other field is
 * a non-null Kotlin type. Ids and the createdAt and updatedAt timestamps are plain Long values.
 */
data class Lesson(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_name")
    val lessonName: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject,
    @SerializedName("user_id")
    val userId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("department")
    val department: Department,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("zone")
    val zone: Zone,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("kind")
    val kind: LessonKind,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status")
    val status: LessonStatus,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("updated_at")
    val updatedAt: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_difficulty")
    val lessonDifficulty: LessonDifficulty,
    @SerializedName("teacher_id")
    val teacherId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("usage_type")
    val usageType: LessonUsageType?,
    @SerializedName("homework")
    val homework: LessonHomework?,
    @SerializedName("kind_name")
    val kindName: String?,
    @SerializedName("latest_version")
    val latestVersion: Int?
)
