/*
 * Gson request body that creates a lesson breakpoint. Only the course, lesson and module ids are
 * required, and the other fields fall back to defaults.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The defaults are 0 for both packageId and sliceId, an empty breakpointId, Video as the type and
 * the string "-1" for startPos. packageId goes out under the key slice_package_id. breakpointType
 * is the only field written through EnumIntSerializer.
 */
@Keep
data class StudentLessonBreakpointCreateRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("slice_package_id")
    val packageId: Long = 0,
    @SerializedName("slice_id")
    val sliceId: Long = 0,

    @SerializedName("breakpoint_id")
    val breakpointId: String = "",
    @SerializedName("breakpoint_type")
    @JsonAdapter(EnumIntSerializer::class)
    val breakpointType: BreakpointType = BreakpointType.Video,

    @SerializedName("start_pos")
    val startPos: String = "-1"
)
