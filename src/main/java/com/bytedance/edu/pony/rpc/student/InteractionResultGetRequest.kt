/*
 * Request naming the course, lesson and module whose results are wanted; needSort defaults to
 * null, which Gson leaves out when serializing by default.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class InteractionResultGetRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("need_sort")
    val needSort: Boolean? = null
)
