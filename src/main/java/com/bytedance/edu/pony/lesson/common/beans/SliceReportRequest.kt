/*
 * Gson request body that reports a move from currentSliceId to nextSliceId within a course and
 * lesson, with SerializedName setting the snake_case JSON keys.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SliceReportRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("current_slice_id")
    val currentSliceId: Long,
    @SerializedName("next_slice_id")
    val nextSliceId: Long
)
