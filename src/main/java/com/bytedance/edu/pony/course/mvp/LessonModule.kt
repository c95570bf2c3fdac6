/*
 * A named lesson module holding an optional list of module packages.
 */
package com.bytedance.edu.pony.course.mvp

data class LessonModule(
    val id: Int,
    val module_packages: List<ModulePackage>?,
    val name: String
)
