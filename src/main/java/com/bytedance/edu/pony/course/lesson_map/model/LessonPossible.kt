/*
 * Holds one possible outcome: a result flag plus title, background and actual_action strings.
 */
package com.bytedance.edu.pony.course.lesson_map.model

data class LessonPossible(
    val actual_action: String,
    val background: String,
    val result: Boolean,
    val title: String
)
