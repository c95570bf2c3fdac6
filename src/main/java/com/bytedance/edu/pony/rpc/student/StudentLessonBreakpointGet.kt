/*
 * Holds one lesson breakpoint record that Gson reads from and writes to snake_case JSON keys,
 * locating the point by course, lesson, module, slice package and slice ids.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson hands breakpointType to EnumIntSerializer instead of its default enum handling, while
 * breakpointId and startPos stay plain strings.
 */
data class StudentLessonBreakpointGet(
    @SerializedName("id")
    val id: Long,
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("slice_package_id")
    val slicePackageId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("breakpoint_id")
    val breakpointId: String,
    @SerializedName("breakpoint_type")
    @JsonAdapter(EnumIntSerializer::class)
    val breakpointType: BreakpointType,
    @SerializedName("start_pos")
    val startPos: String
)
