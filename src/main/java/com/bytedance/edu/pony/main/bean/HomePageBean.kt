/*
 * Home page payload: the course list plus the current course, which is read from the
 * "current_course" key.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HomePageBean(
    val courses: List<CourseDetail>,
    @SerializedName("current_course")
    val currentCourse: CurrentCourse
)
