/*
 * Holds a nullable week date and a nullable week count, and parcels them so that a null count
 * survives the round trip.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WeekTaskInfo(
    @SerializedName("week_date")
    val weekDate: String?,

    @SerializedName("week_times")
    val weekTimes: Int?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(weekDate)
        weekTimes?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<WeekTaskInfo> {
        override fun createFromParcel(parcel: Parcel) = WeekTaskInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WeekTaskInfo?>(size)
    }
}
