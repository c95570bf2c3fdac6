/*
 * Gson-mapped request body recording a student's understanding of one component, shaped like
 * SaveStudentUnderstandingRequest but with no course_id field.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SaveStudentUnderstandingV2Request(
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
