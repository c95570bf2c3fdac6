/*
 * Holds the current plan's course and lesson ids, names and subject, bound to snake_case JSON keys
 * for Gson. The usage type and subject are converted through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * All properties are non-null in Kotlin, yet a key absent from the JSON still leaves null or 0,
 * because Gson bypasses the constructor.
 */
data class CurrentPlan(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("course_name") val courseName: String,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("lesson_name") val lessonName: String,
    @SerializedName("usage_type") @JsonAdapter(EnumIntSerializer::class) val usageType: LessonUsageType,
    @SerializedName("lesson_subject") @JsonAdapter(EnumIntSerializer::class) val lessonSubject: Subject,
    @SerializedName("lesson_subject_name") val lessonSubjectName: String,
    @SerializedName("data_format_version") val dataFormatVersion: String
)
