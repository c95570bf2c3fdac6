/*
 * Gson request naming the course and lesson for a homework question; the lesson group defaults to
 * null.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class GetStudentHomeworkQuestionRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long? = null
) {
}
