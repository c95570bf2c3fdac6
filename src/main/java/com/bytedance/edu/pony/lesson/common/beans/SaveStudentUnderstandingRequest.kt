/*
 * Gson-serialized request carrying a student's understanding value for one component, addressed by
 * its course, lesson and slice ids.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The understanding enum is written through EnumIntSerializer rather than Gson's default enum
 * handling.
 */
@Keep
data class SaveStudentUnderstandingRequest (
        @SerializedName("course_id") val courseId: Long,
        @SerializedName("lesson_id") val lessonId: Long,
        @SerializedName("slice_id") val sliceId: Long,
        @SerializedName("component_id") val componentId: String,
        @SerializedName("stu_understanding") @JsonAdapter(EnumIntSerializer::class) val stuUnderstanding: StudentUnderstanding,
)
