/*
 * Lesson package as a package node; its slices list starts empty and can be appended to.
 */
package com.bytedance.edu.pony.course.lesson_map.model

data class LessonPackagePackage(
    val cover: String,
    val id: Long,
    val name: String,
    val slices: MutableList<LessonSlice> = mutableListOf()
): IPackageNode()
