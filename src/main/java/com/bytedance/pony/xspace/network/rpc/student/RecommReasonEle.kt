/*
 * One piece of a recommendation reason: its text plus a highlight flag, filled by Gson and
 * parcelled as the string followed by an int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecommReasonEle(
    @SerializedName("str") val str: String,
    @SerializedName("is_hightLight") val isHightLight: Boolean
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes; the !! throws if a null string sits where str
     * belongs.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        0 != source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(str)
        // True is written as 1 and false as 0; the Parcel constructor maps any nonzero int back to
        // true.
        writeInt((if (isHightLight) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommReasonEle> =
            object : Parcelable.Creator<RecommReasonEle> {
                override fun createFromParcel(source: Parcel): RecommReasonEle =
                    RecommReasonEle(source)

                override fun newArray(size: Int): Array<RecommReasonEle?> = arrayOfNulls(size)
            }
    }
}
