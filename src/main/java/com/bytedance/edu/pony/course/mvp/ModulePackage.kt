/*
 * One package in a module; study_status 1 is unfinished and 2 is finished.
 */
package com.bytedance.edu.pony.course.mvp

data class ModulePackage(
    val id: Int,
    val name: String,
    val study_status: Int // 1 未完成 2已完成
)
