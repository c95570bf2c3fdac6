/*
 * Holds the lesson and status info returned for a lesson pre-review detail call. Gson maps it by
 * its serialized names, and Android passes it between components as a Parcelable. Writing and
 * reading both hand off to the nested types' own parcel code, so the two sides must keep the same
 * field order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetLessonPreReviewDetailResponse(
    @SerializedName("lesson")
    val lesson: LessonInfo,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            lesson.writeToParcel(this,0)
            statusInfo.writeToParcel(this,0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GetLessonPreReviewDetailResponse> {
        /**
         * Reads the lesson first and the status info second, matching writeToParcel; swapping
         * either side misaligns the parcel.
         */
        override fun createFromParcel(parcel: Parcel): GetLessonPreReviewDetailResponse =
            GetLessonPreReviewDetailResponse(
                LessonInfo.CREATOR.createFromParcel(parcel),
                StatusInfo.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<GetLessonPreReviewDetailResponse?> =
            arrayOfNulls(size)
    }
}
