/*
 * Gson model of a student's plan entry for one lesson in a course, with its unlock time and unlock
 * and finish flags.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any field absent from the JSON can come back as null; usage_type
 * is converted through EnumIntSerializer rather than Gson's default enum mapping.
 */
data class StudentPlan(
        @SerializedName("course_id")
        val courseId: Long?,
        @SerializedName("lesson_id")
        val lessonId: Long?,
        @SerializedName("usage_type")
        @JsonAdapter(EnumIntSerializer::class)
        val usageType: LessonUsageType?,
        @SerializedName("unlock_time")
        val unlockTime: Long?,
        @SerializedName("is_unlock")
        val isUnlock: Boolean?,
        @SerializedName("is_finish")
        val isFinish: Boolean?,
        @SerializedName("background_image")
        val backgroundImage: String?,
        @SerializedName("data_format_version")
        val dataFormatVersion: String?
)
