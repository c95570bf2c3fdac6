/*
 * Holds a segment index and its knowledge points, and converts to and from parcels by writing the
 * index, the point count, then each point in order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 段落
 */
data class SegmentData(
    @SerializedName("index")
    val index: Int,
    @SerializedName("points")
    val points: List<EmKnowledgePoint>,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SegmentData> {
        override fun createFromParcel(parcel: Parcel): SegmentData = SegmentData(
            parcel.readInt(),
            mutableListOf<EmKnowledgePoint>().apply {
                // The count written by writeToParcel decides how many point records are read; for
                // two points the parcel holds index, 2, point, point.
                repeat(parcel.readInt()) {
                    this.add(EmKnowledgePoint.CREATOR.createFromParcel(parcel))
                }
            },
        )

        override fun newArray(size: Int): Array<SegmentData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(index)
            writeInt(points.size)
            points.forEach { it.writeToParcel(parcel, 0) }
        }
    }
}
