/*
 * Holds a lesson map's modules, its completion percentage as text, and remaining time.
 */
package com.bytedance.edu.pony.course.mapv0.model

data class LessonMapModel(
  val completion_percentage: String,
  val modules: List<LessonMapPageModule>,
  val remaining_time: Int
)
