/*
 * Gson data class for the current study plan, giving the course and lesson ids and names, the
 * usage type and the subject.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CurrentPlan(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("course_name") val courseName: String,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("lesson_name") val lessonName: String,
    @SerializedName("usage_type") val lessonUsageType: LessonUsageType,
    @SerializedName("lesson_subject") val lessonSubject: Int,
    @SerializedName("lesson_subject_name") val lessonSubjectName: String,
    @SerializedName("data_format_version") val dataFormatVersion: String?
)
