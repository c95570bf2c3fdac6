/*
 * A student's actual answer: the action, its correctness, a snapshot and a title.
 */
package com.bytedance.edu.pony.course.lesson_map.model

data class LessonActual(
    val actual_action: String,
    val result: Boolean,
    val stu_action_snapshot: String,
    val title: String
)
