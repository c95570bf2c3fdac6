/*
 * Gson model for one course's details; the JSON key finish_lesson_num maps to completeLessonNum.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CourseDetail(
    @SerializedName("course_id")
    val courseId: Int,
    @SerializedName("course_name")
    val courseName: String,
    @SerializedName("course_subject")
    val courseSubject: Int,
    @SerializedName("course_subject_name")
    val courseSubjectName: String,
    @SerializedName("finish_lesson_num")
    val completeLessonNum: Int,
    @SerializedName("start_time")
    val startTime: Long,
    val teachers: List<Teacher>,
    val locked: Boolean
)
