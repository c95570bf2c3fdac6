/*
 * Describes one map module: its ordered packages plus unlock and over flags.
 */
package com.bytedance.edu.pony.course.mapv0.model

data class LessonMapPageModule(
  val id: Long,
  val name: String,
  val packages: List<LessonPackagePackage>,
  val unlock: Boolean,
  val is_over: Boolean
)
