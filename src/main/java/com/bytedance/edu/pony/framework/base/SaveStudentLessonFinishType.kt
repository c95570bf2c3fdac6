/*
 * Gson body of a course id, a lesson id and an Int finish type; no field has a default.
 */
package com.bytedance.edu.pony.framework.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SaveStudentLessonFinishType(
        @SerializedName("course_id")
        val courseId: Long,
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("finish_type")
        val finishType: Int
        ){
}
