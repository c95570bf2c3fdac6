/*
 * A package of slices, empty by default, that convertChain adds directly as a chain node.
 */
package com.bytedance.edu.pony.course.mapv0.model

data class LessonPackagePackage(
    val cover: String,
    val id: Long,
    val name: String,
    val slices: MutableList<LessonSlice> = mutableListOf()
) : IPackageNode()
