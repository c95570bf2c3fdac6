/*
 * Request body that names one lesson group, sent under the JSON key lesson_group_id.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class LessonVideoPlayerRequest(
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long
)
