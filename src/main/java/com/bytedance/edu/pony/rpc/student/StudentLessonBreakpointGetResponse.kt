/*
 * Carries the same breakpoint fields as StudentLessonBreakpointGet plus a statusInfo, so one
 * Gson-parsed reply holds both the breakpoint and the call's status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Keys repeat StudentLessonBreakpointGet one for one, so a renamed key must change in both classes
 * to keep them alike; breakpointType again goes through EnumIntSerializer.
 */
data class StudentLessonBreakpointGetResponse(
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
    val startPos: String,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
