/*
 * Holds a schedule summary: text, start and end dates stored as longs, and a lesson count. It can
 * be read from JSON and passed through a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ScheduleOverview(
    @SerializedName("content")
    val content: String,
    @SerializedName("start_date")
    val startDate: Long,
    @SerializedName("end_date")
    val endDate: Long,
    @SerializedName("lesson_num")
    val lessonNum: Int
) : Parcelable {
    /**
     * Reads a string, two longs and an int, which must match the order writeToParcel writes them.
     * The dates keep their order: the first long read becomes startDate. The !! throws if the
     * string read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeInt(lessonNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleOverview> {
        override fun createFromParcel(parcel: Parcel): ScheduleOverview {
            return ScheduleOverview(parcel)
        }

        override fun newArray(size: Int): Array<ScheduleOverview?> {
            return arrayOfNulls(size)
        }
    }
}
