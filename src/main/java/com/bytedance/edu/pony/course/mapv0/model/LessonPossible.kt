/*
 * Pairs a title and background with a boolean result and an action string.
 */
package com.bytedance.edu.pony.course.mapv0.model

data class LessonPossible(
  val actual_action: String,
  val background: String,
  val result: Boolean,
  val title: String,
)
