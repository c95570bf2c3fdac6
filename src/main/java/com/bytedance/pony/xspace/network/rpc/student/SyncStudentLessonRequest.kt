/*
 * A request pairing a list of AdujstLessonDetail entries with a targetDate Long, named for Gson.
 * It is written into a Parcel as a count, then each entry's own bytes, then the date. The Parcel
 * constructor consumes them in that exact order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SyncStudentLessonRequest(
    @SerializedName("adjust_lesson_details")
    val adjustLessonDetails: List<AdujstLessonDetail>,
    @SerializedName("target_date")
    val targetDate: Long,
) : Parcelable {
    /**
     * Kotlin evaluates arguments left to right, so the count and the entries are read before
     * targetDate. The lambda runs once per index, and each call consumes one entry. An empty list
     * writes 0 and reads back as an empty list.
     */
    constructor(parcel: Parcel) : this(
        MutableList(
            parcel.readInt()
        ) { AdujstLessonDetail.CREATOR.createFromParcel(parcel) },
        parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(adjustLessonDetails.size)
            adjustLessonDetails.forEach { it.writeToParcel(parcel, 0) }
            // The date comes after every entry, so a detail that writes more or fewer bytes than
            // it reads would corrupt targetDate.
            writeLong(targetDate)
        }
    }

    companion object CREATOR : Parcelable.Creator<SyncStudentLessonRequest> {
        override fun createFromParcel(parcel: Parcel): SyncStudentLessonRequest {
            return SyncStudentLessonRequest(parcel)
        }

        override fun newArray(size: Int): Array<SyncStudentLessonRequest?> {
            return arrayOfNulls(size)
        }
    }
}
