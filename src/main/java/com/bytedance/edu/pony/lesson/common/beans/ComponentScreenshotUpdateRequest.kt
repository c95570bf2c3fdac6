/*
 * Request body that sends a screenshot for one component, addressed by the same course, lesson,
 * slice and component ids as ComponentReportRequest; screenshot defaults to empty.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ComponentScreenshotUpdateRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("screenshot")
    val screenshot: String = ""
)
