/*
 * Holds one map module, its lesson packages, and the unlock and is_over flags.
 */
package com.bytedance.edu.pony.course.lesson_map.model

data class LessonMapPageModule(
    val id: Long,
    val name: String,
    val packages: List<LessonPackagePackage>,
    val unlock: Boolean,
    val is_over: Boolean
)
