package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Video Watching behavior from client
 */
data class VideoBehavior (

        /**
         * This group is from of ids
         */

        @SerializedName("lesson_id")
        val lessonId: Long,


        @SerializedName("slice_id")
        val sliceId: Long,

        @SerializedName("material_id")
        val materialId: Long,

        /**
         * video behavior
         */
        @SerializedName("behavior_kind")
        @JsonAdapter(EnumIntSerializer::class)
        val behaviorKind: VideoBehaviorKind,


        /**
         * video progress
         */
        @SerializedName("location_time")
        val locationTime: Int,


        @SerializedName("is_look_back")
        val isLookBack: Boolean,
)
