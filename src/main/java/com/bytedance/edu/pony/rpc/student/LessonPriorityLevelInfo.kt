/*
 * Gson model pairing a priority level with a name and an integer num; the level field goes through
 * EnumIntSerializer rather than the default enum mapping.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonPriorityLevelInfo(

        @SerializedName("name")
        val name: String,

        @SerializedName("num")
        val num: Int,

        @SerializedName("level")
        @JsonAdapter(EnumIntSerializer::class)
        val level: LessonPriorityLevel

)
