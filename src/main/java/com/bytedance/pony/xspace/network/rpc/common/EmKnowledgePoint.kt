package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A key missing from the JSON leaves its non-null Long field at 0 under Gson's reflective fill.
 */
@Parcelize
data class EmKnowledgePoint (

    @SerializedName(
        "mark_tree_id")
    val markTreeId: Long,

    @SerializedName(
        "mark_point_id")
    val markPointId: Long,

    @SerializedName(
        "base_tree_id")
    val baseTreeId: Long,

    @SerializedName(
        "base_point_id")
    val basePointId: Long

) : Parcelable
