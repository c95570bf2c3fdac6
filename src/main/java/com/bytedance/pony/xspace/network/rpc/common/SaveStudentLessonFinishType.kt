/*
 * Carries a course id, a lesson id and an Int finish_type as a Gson body. Unlike the neighbouring
 * classes, it does not implement Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

data class SaveStudentLessonFinishType(
        @SerializedName("course_id")
        val courseId: Long,
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("finish_type")
        val finishType: Int
)
