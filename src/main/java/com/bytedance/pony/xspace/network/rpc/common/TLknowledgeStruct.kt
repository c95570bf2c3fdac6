/*
 * Pairs tlKnowledgeId with businessTreeId, both longs, filled from JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TLknowledgeStruct(
    @SerializedName("tl_knowledge_id")
    val tlKnowledgeId: Long,
    @SerializedName("business_tree_id")
    val businessTreeId: Long,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(tlKnowledgeId)
        parcel.writeLong(businessTreeId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TLknowledgeStruct> {
        /**
         * Reads the two longs in the order writeToParcel wrote them; swapping either side would
         * silently exchange the ids, since both share one type.
         */
        override fun createFromParcel(parcel: Parcel) = TLknowledgeStruct(
            tlKnowledgeId = parcel.readLong(),
            businessTreeId = parcel.readLong()
        )

        override fun newArray(size: Int): Array<TLknowledgeStruct?> = arrayOfNulls(size)
    }
}
