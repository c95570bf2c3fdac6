/*
 * Carries a course and lesson ID pair, serialized by Gson under snake_case keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SaveStudentNoteViewCnt(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long
)
