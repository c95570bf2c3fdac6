/*
 * Holds the ongoing course and its lesson, keyed by snake_case property names.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep

@Keep
data class CurrentCourse (
    val course_id: Long,
    val course_name: String,
    var current_lesson: CurrentLesson,
)
