/*
 * Summarises a plan's schedule as text, a start and end date, and a lesson count. Gson reads these
 * from snake_case keys. No field is nullable, so the Parcel form is just the four values with no
 * presence flags. The reader consumes them in write order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 日程概览
 */
data class PlanScheduleOverview(
    @SerializedName("content")
    val content: String,
    // 规划开始时间
    @SerializedName("start_date")
    val startDate: Long,
    // 规划结束时间
    @SerializedName("end_date")
    val endDate: Long,
    // 规划课包数
    @SerializedName("lesson_num")
    val lessonNum: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        // The dates are stored as raw Long values, and nothing here fixes their unit or time zone.
        dest.writeLong(startDate)
        dest.writeLong(endDate)
        dest.writeInt(lessonNum)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlanScheduleOverview> {
            override fun createFromParcel(parcel: Parcel): PlanScheduleOverview {
                return PlanScheduleOverview(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<PlanScheduleOverview?> {
                return arrayOfNulls(size)
            }

        }
    }
}
