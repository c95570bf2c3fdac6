/*
 * Pairs a lesson id with its priority level; the level field is converted by EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonPriorityInfo(

        @SerializedName("lesson_id")
        val lessonId: Long,

        @SerializedName("priority")
        @JsonAdapter(EnumIntSerializer::class)
        val priority: LessonPriorityLevel

)
