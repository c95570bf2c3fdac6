package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * 分片调整信息类型
 */
@Parcelize
data class SliceAdjustment(

        @SerializedName("next_slice_id")
        val nextSliceId: Long,

        @SerializedName("node_scenes")
        val nodeScenes: List<NodeScene>,

        @SerializedName("window_tips")
        val windowTips: List<WindowTip>
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val SliceAdjustment.Companion.CREATOR: Parcelable.Creator<SliceAdjustment>
    get() = parcelableCreator()
