/*
 * Request body naming the course, lesson and module whose breakpoint is asked for.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGetRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long
)
