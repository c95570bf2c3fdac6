/*
 * Course summary with its current lesson; @Keep stops shrinking from renaming the snake_case
 * properties.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep

@Keep
data class CurrentCourse(
    val course_id: Int,
    val course_name: String,
    val current_lesson: CurrentLesson
)
