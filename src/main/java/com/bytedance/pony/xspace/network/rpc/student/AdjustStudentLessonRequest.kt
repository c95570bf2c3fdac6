/*
 * Holds a request that lists lesson adjustments plus a target date. Gson serializes it for the
 * network and Parcelable carries it between components, with writeToParcel and the Parcel
 * constructor keeping the same field order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdjustStudentLessonRequest(@SerializedName("adjust_lesson_details") val adjustLessonDetails: List<AdujstLessonDetail>,
                                      @SerializedName("target_date") val targetDate: Long) :
        Parcelable {
    /**
     * Reads the detail count, then that many AdujstLessonDetail records, then the date. The list
     * is non-null, so no presence flag precedes the count.
     */
    constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { AdujstLessonDetail.CREATOR.createFromParcel(parcel) },
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adjustLessonDetails.size)
        for (detail in adjustLessonDetails) {
            detail.writeToParcel(parcel, 0)
        }
        parcel.writeLong(targetDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdjustStudentLessonRequest> {
        override fun createFromParcel(parcel: Parcel): AdjustStudentLessonRequest {
            return AdjustStudentLessonRequest(parcel)
        }

        override fun newArray(size: Int): Array<AdjustStudentLessonRequest?> {
            return arrayOfNulls(size)
        }
    }
}
