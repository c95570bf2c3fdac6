/*
 * Groups components under a slice id, which convertChain copies onto each component it adds.
 */
package com.bytedance.edu.pony.course.mapv0.model

data class LessonSlice(
  val components: List<LessonComponent>,
  val id: Long,
  val name: String
)
