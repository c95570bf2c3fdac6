/*
 * Range holds two optional I32Range values under the JSON keys CreateTime and UpdateTime, and
 * carries them through an Android Parcel. Each field goes out as a presence flag, 1 or 0. When the
 * flag is 1, that I32Range's own parcel data follows it. The Parcel constructor reads the same
 * flag-then-body sequence in the same order, so the writer and the reader must change together.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Range(
    @SerializedName("CreateTime")
    val createTime: I32Range?,
    @SerializedName("UpdateTime")
    val updateTime: I32Range?
) : Parcelable {
    /**
     * Reads createTime first, then updateTime. A flag of 0 yields null and reads nothing more for
     * that field.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) I32Range.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) I32Range.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a set createTime with a null updateTime writes 1, then createTime's data,
        // then 0.
        if (createTime != null) {
            parcel.writeInt(1)
            createTime.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (updateTime != null) {
            parcel.writeInt(1)
            updateTime.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Range> {
        override fun createFromParcel(parcel: Parcel): Range {
            return Range(parcel)
        }

        override fun newArray(size: Int): Array<Range?> {
            return arrayOfNulls(size)
        }
    }
}
