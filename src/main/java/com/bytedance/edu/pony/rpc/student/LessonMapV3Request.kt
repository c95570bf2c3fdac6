/*
 * Gson request body that carries a single lesson id, serialized as lesson_id.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class LessonMapV3Request(

        @SerializedName("lesson_id")
        val lessonId: Long

)
