/*
 * Holds a label made of a tree class and a list of point IDs, filled by Gson from the "TreeClass"
 * and "PointIDs" keys and passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoLabel(
        @SerializedName("TreeClass") val treeClass : Int,
        @SerializedName("PointIDs") val pointIDs : List<Int>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(treeClass)
        // The list size is written first, so that createFromParcel knows how many ints follow. An
        // empty list writes only a 0.
        parcel.writeInt(pointIDs.size)
        for (int in pointIDs) {
            parcel.writeInt(int)
        }
    }

    companion object CREATOR : Parcelable.Creator<VideoLabel> {
        override fun createFromParcel(parcel: Parcel): VideoLabel {
            val treeClass = parcel.readInt()
            val size = parcel.readInt()
            val pointIDs = ArrayList<Int>(size)
            for (i in 0 until size)
                pointIDs.add(parcel.readInt())
            return VideoLabel(treeClass, pointIDs)
        }

        override fun newArray(size: Int): Array<VideoLabel?> {
            return arrayOfNulls(size)
        }
    }
}
