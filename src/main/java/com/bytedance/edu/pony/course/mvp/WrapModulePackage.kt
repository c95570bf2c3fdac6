/*
 * A lesson list item that carries a package, its module id and a drawable string.
 */
package com.bytedance.edu.pony.course.mvp

data class WrapModulePackage(
    val moduleId: Int,
    val id: Int,
    val name: String,
    val study_status: Int,
    val drawable: String
) : ILessonItem
