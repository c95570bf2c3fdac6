/*
 * Gson-mapped request body that records a student's understanding of one component, identified by
 * course, lesson and slice, with each field bound to a snake_case JSON key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SaveStudentUnderstandingRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("stu_understanding")
    @JsonAdapter(EnumIntSerializer::class)
    val stuUnderstanding: StudentUnderstanding
)
