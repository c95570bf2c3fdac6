/*
 * Gson-mapped request body carrying a single MoreLesson under "lesson".
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class AddOneMoreLessonRequest(
        @SerializedName("lesson") val	lesson: MoreLesson
)
