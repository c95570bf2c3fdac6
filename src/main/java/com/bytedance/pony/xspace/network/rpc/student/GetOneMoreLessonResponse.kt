/*
 * Holds the list of extra lessons and the status info returned by the one-more-lesson call, mapped
 * by Gson. It is parcelled as a count, then each lesson in turn, then the status info.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetOneMoreLessonResponse(
    @SerializedName("lessons")
    val lessons: List<MoreLesson>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The count written first tells the reader how many MoreLesson entries to read; an
            // empty list writes 0 and reads back an empty list.
            writeInt(lessons.size)
            lessons.forEach {
                it.writeToParcel(this, 0)
            }
            statusInfo.writeToParcel(this,0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GetOneMoreLessonResponse> {
        override fun createFromParcel(parcel: Parcel): GetOneMoreLessonResponse =
            GetOneMoreLessonResponse(
                mutableListOf<MoreLesson>().also {
                    // Reads the count once, then reads that many lessons before the status info,
                    // mirroring the write order.
                    repeat(parcel.readInt()) { _->
                        it.add(MoreLesson.CREATOR.createFromParcel(parcel))
                    }
                },
                StatusInfo.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<GetOneMoreLessonResponse?> = arrayOfNulls(size)
    }
}
