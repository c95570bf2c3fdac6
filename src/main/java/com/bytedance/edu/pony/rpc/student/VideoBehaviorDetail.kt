/*
 * Gson-mapped record of one video behavior over a start and end position, tied to lesson, slice
 * and material ids, with its kind read and written through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Each property binds to the JSON key in its SerializedName annotation, so renaming a property
 * keeps the wire format unchanged.
 */
data class VideoBehaviorDetail (

        /**
         * Video behavior id
         */

        @SerializedName("behavior_id")
        val behaviorId: Long,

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
         * start, end position of a behavior
         */
        @SerializedName("start_time")
        val startTime: Int,

        @SerializedName("end_time")
        val endTime: Int,

        /**
         * video behavior
         */
        @SerializedName("behavior_kind")
        @JsonAdapter(EnumIntSerializer::class)
        val behaviorKind: VideoBehaviorKind,


        @SerializedName("is_look_back")
        val isLookBack: Boolean,
)
