/*
 * Holds the recorded action, its result, a student action snapshot and a title.
 */
package com.bytedance.edu.pony.course.mapv0.model

data class LessonActual(
    val actual_action: String,
    val result: Boolean,
    val stu_action_snapshot: String,
    val title: String
)
