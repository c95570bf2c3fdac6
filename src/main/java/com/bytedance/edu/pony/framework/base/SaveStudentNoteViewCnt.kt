/*
 * Gson body naming a course and a lesson by id; both are required, as neither has a default.
 */
package com.bytedance.edu.pony.framework.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SaveStudentNoteViewCnt(
        @SerializedName("course_id")
        val courseId: Long,
        @SerializedName("lesson_id")
        val lessonId: Long
        ) {
}
