/*
 * Gson model of one course, with its label, name, open time, subject, teachers and grade list.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and any field missing
 * from the JSON keeps its default.
 */
@Keep
data class BaseCourse(
        @SerializedName("course_id")
        val courseId: Long = 0,
        @SerializedName("course_label")
        val courseLabel: CourseLabelType = CourseLabelType.UNKNOWN,
        @SerializedName("course_name")
        val courseName: String = "",
        @SerializedName("open_time")
        val openTime: Long = 0,
        @SerializedName("subject")
        val subject: Int = 0,
        @SerializedName("subject_name")
        val subjectName: String = "",
        @SerializedName("teachers")
        val teachers: List<Teacher> = listOf(),
        @SerializedName("grades")
        val grades: List<Int> = listOf()
)
