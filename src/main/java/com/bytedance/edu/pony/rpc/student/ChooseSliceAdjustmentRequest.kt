/*
 * Gson request body for choosing a slice adjustment within a lesson, carrying the current slice, a
 * location time and the next slice id.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Node scenes and click kind are optional and default to null; click kind is written through
 * EnumIntSerializer instead of Gson's default enum handling.
 */
data class ChooseSliceAdjustmentRequest(
        @SerializedName("lesson_id") val lessonId: Long,
        @SerializedName("slice_id") val sliceId: Long,
        @SerializedName("location_time") val locationTime: Int,
        @SerializedName("next_slice_id") val nextSliceId: Long,
        @SerializedName("node_scenes") val nodeScenes: List<NodeScene>? = null,
        @SerializedName("click_kind") @JsonAdapter(EnumIntSerializer::class) val clickKind: WindowTipButtonClickKind? = null
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
