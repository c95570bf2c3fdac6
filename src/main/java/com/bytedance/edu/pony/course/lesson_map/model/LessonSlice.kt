/*
 * Holds one slice of a lesson: an id and name with its components.
 */
package com.bytedance.edu.pony.course.lesson_map.model

data class LessonSlice(
    val components: List<LessonComponent>,
    val id: Long,
    val name: String
)
