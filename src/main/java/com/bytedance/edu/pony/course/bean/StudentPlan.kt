/*
 * Gson fills one lesson entry of a student's plan from snake_case JSON keys; the key usage_type
 * feeds lessonUsageType, and dataFormatVersion is the only nullable field.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.google.gson.annotations.SerializedName

data class StudentPlan(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("usage_type")
    val lessonUsageType: LessonUsageType,
    @SerializedName("unlock_time")
    val unlockTime: Long,
    @SerializedName("is_unlock")
    val isUnlock: Boolean,
    @SerializedName("is_finish")
    val isFinish: Boolean,
    @SerializedName("background_image")
    val backgroundImage: String,
    @SerializedName("data_format_version")
    val dataFormatVersion: String?,
)
