/*
 * Describes a lesson: its current module, slice and slice package, its subject and kind, its
 * teacher and its lock state. @Keep stops the snake_case names from being renamed.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep

@Keep
data class CurrentLesson(
    val current_module: CurrentModule,
    val current_slice: CurrentSlice,
    val current_slice_package: CurrentSlicePackage,
    val lesson_id: Int,
    val lesson_kind: Int,
    val lesson_kind_name: String,
    val lesson_name: String,
    val lesson_subject: Int,
    val lesson_subject_name: String,
    val teacher: Teacher,
    val locked: Boolean,
    val unlock_time: Long
)
