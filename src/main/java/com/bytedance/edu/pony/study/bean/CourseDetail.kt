/*
 * Carries a course summary that Gson reads from JSON: subject, lessons finished, start time,
 * teachers and lock state.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CourseDetail(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("course_name")
    val courseName: String,
    @SerializedName("course_subject")
    val courseSubject: Int,
    @SerializedName("course_subject_name")
    val courseSubjectName: String,
    @SerializedName("finish_lesson_num")
    val completeLessonNum: Int ,
    @SerializedName("start_time")
    val startTime: Long,
    val teachers: List<Teacher>,
    val locked: Boolean
)
