/*
 * Holds the lesson currently being studied as parsed by Gson, nesting its module, slice, slice
 * package and teacher objects, plus lock state and unlock time.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CurrentLesson(
    val current_module: CurrentModule,
    val current_slice: CurrentSlice,
    val current_slice_package: CurrentSlicePackage,
    val lesson_id: Long,
    val lesson_kind: Int,
    val lesson_kind_name: String,
    val lesson_name: String,
    val lesson_subject: Int,
    val lesson_subject_name: String,
    var teacher: Teacher,
    val locked: Boolean,
    @SerializedName("unlock_time") val unlockTime: Long,
    @SerializedName("usage_type") val lessonUsageType: LessonUsageType,
    @SerializedName("data_format_version") val dataFormatVersion: String?
)
