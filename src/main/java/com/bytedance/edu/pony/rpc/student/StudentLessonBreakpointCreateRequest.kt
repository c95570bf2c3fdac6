/*
 * Holds the data sent to create a student lesson breakpoint, as a Gson data class: each property
 * maps to a snake_case JSON key through @SerializedName, and breakpointType goes through the
 * EnumIntSerializer adapter.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * All eight values are non-null constructor parameters with no defaults, so every one must be
 * supplied. breakpointId and startPos are plain strings, and no format is checked here.
 */
data class StudentLessonBreakpointCreateRequest(
    // 课程id
    @SerializedName("course_id")
    val courseId: Long,

    // 课段id
    @SerializedName("lesson_id")
    val lessonId: Long,

    // module id
    @SerializedName("module_id")
    val moduleId: Long,

    // slice package id
    @SerializedName("slice_package_id")
    val slicePackageId: Long,

    // slice id
    @SerializedName("slice_id")
    val sliceId: Long,

    // 断点id
    @SerializedName("breakpoint_id")
    val breakpointId: String,

    // 断点的类型，序列化为整数
    @SerializedName("breakpoint_type")
    @JsonAdapter(EnumIntSerializer::class)
    val breakpointType: BreakpointType,

    // 开始位置
    @SerializedName("start_pos")
    val startPos: String,
)
