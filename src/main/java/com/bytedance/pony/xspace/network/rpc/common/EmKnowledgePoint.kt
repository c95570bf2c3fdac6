package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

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

) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val EmKnowledgePoint.Companion.CREATOR: Parcelable.Creator<EmKnowledgePoint>
    get() = parcelableCreator()
