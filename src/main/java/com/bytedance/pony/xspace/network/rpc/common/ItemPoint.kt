/*
 * Defines a knowledge-point record that Gson fills from JSON keys such as "point_id", and that
 * Android can pass between components as a Parcelable. Every field is nullable. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them. Each nullable
 * number is written as a flag int (1 for present, 0 for null), followed by the value only when the
 * flag is 1. The two strings go straight through writeString and readString, which carry null
 * themselves.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemPoint(@SerializedName("point_id")
                     val pointId: Long?,
                     @SerializedName("difficulty")
                     val difficulty: Int?,
                     @SerializedName("minor")
                     val minor: Int?,
                     @SerializedName("name")
                     val name: String?,
                     @SerializedName("tree_id")
                     val treeId: Long?,
                     @SerializedName("klass")
                     val klass: Int?,
                     @SerializedName("difficulty_des")
                     val difficultyDes: String?) : Parcelable {
    /**
     * Rebuilds an instance from a parcel, mirroring writeToParcel field by field. If a flag is
     * read as 0, no value is consumed, so the next read starts at the following field. Reading out
     * of order would shift every later field.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()
    )



    /**
     * Example: pointId=5 and difficulty=null write 1, 5L, then 0. The reader sees flag 1 and takes
     * the long, then sees flag 0 and yields null for difficulty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pointId != null) {
            parcel.writeInt(1)
            parcel.writeLong(pointId)
        } else {
            parcel.writeInt(0)
        }
        if (difficulty != null) {
            parcel.writeInt(1)
            parcel.writeInt(difficulty)
        } else {
            parcel.writeInt(0)
        }
        if (minor != null) {
            parcel.writeInt(1)
            parcel.writeInt(minor)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed here, because writeString records a null string and readString returns
        // it as null.
        parcel.writeString(name)
        if (treeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(treeId)
        } else {
            parcel.writeInt(0)
        }
        if (klass != null) {
            parcel.writeInt(1)
            parcel.writeInt(klass)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(difficultyDes)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR field to unparcel instances and to allocate typed arrays of
     * them.
     */
    companion object CREATOR : Parcelable.Creator<ItemPoint> {
        override fun createFromParcel(parcel: Parcel): ItemPoint {
            return ItemPoint(parcel)
        }

        override fun newArray(size: Int): Array<ItemPoint?> {
            return arrayOfNulls(size)
        }
    }
}
