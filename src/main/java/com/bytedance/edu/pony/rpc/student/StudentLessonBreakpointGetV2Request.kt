/*
 * Breakpoint request keyed only by lesson_id and module_id, with no course_id field.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGetV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long
)
