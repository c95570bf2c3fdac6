/*
 * Gson model of a lesson path change: the current lessons with their priorities, a change type
 * and, optionally, the previous lessons, a chapter id to jump to and change text.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * now and changeType are declared non-null, but Gson can still leave them null if the JSON omits
 * them.
 */
data class LessonPath(

        @SerializedName("now")
        val now: List<LessonPriorityInfo>,

        @SerializedName("change_type")
        @JsonAdapter(EnumIntSerializer::class)
        val changeType: ChangeType,

        @SerializedName("prev")
        val prev: List<LessonPriorityInfo>?,

        @SerializedName("jump_to_chapter")
        val jumpToChapter: Long?,

        @SerializedName("change_text")
        val changeText: String?

)
