/*
 * Whole lesson map: completion text, remaining time, and page modules of the type the tab adapter
 * lists.
 */
package com.bytedance.edu.pony.course.lesson_map.model

data class LessonMapModel(
    val completion_percentage: String,
    val modules: MutableList<LessonMapPageModule>,
    val remaining_time: Int
)
