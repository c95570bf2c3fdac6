/*
 * Holds four optional figures, two counts and two percent strings, read by Gson and carried
 * through a Parcel. Each nullable Int is written after a flag Int, 1 when present and 0 when null,
 * while the strings go in directly because writeString accepts null.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PerformanceIntro(

    /**
     * old_knowl_num
     */
    @SerializedName("old_knowl_num")
    val oldKnowlNum: Int?,
    /**
     * old_avg_promoted_percent
     */
    @SerializedName("old_avg_promoted_percent")
    val oldAvgPromotedPercent: String?,
    /**
     * new_knowl_num
     */
    @SerializedName("new_knowl_num")
    val newKnowlNum: Int?,
    /**
     * new_avg_acquired_percent
     */
    @SerializedName("new_avg_acquired_percent")
    val newAvgAcquiredPercent: String?

) : Parcelable {

    /**
     * Reads flag, Int, string, flag, Int, string; with oldKnowlNum null and newKnowlNum 5 the
     * Parcel holds 0, the first string, 1, 5, the second string.
     */
    constructor(source: Parcel) : this(
        source.readInt().takeIf { it != 0 }
            ?.run { source.readInt() },
        source.readString(),
        source.readInt().takeIf { it != 0 }
            ?.run { source.readInt() },
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        oldKnowlNum?.let {
            writeInt(1)
            writeInt(oldKnowlNum)
        } ?: writeInt(0)
        writeString(oldAvgPromotedPercent)
        newKnowlNum?.let {
            writeInt(1)
            writeInt(newKnowlNum)
        } ?: writeInt(0)
        writeString(newAvgAcquiredPercent)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PerformanceIntro> = object : Parcelable.Creator<PerformanceIntro> {
            override fun createFromParcel(source: Parcel): PerformanceIntro = PerformanceIntro(source)
            override fun newArray(size: Int): Array<PerformanceIntro?> = arrayOfNulls(size)
        }
    }
}
