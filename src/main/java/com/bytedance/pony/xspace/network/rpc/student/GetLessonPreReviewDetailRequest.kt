/*
 * Asks for the pre-review detail of one lesson by id, sent as lesson_id through Gson.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetLessonPreReviewDetailRequest(
        @SerializedName("lesson_id")
        val lessonId: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is a non-null Long, so a single writeLong matched by readLong is the whole
        // layout, with no flag.
        parcel.writeLong(lessonId)
    }

    companion object CREATOR : Parcelable.Creator<GetLessonPreReviewDetailRequest> {
        override fun createFromParcel(parcel: Parcel): GetLessonPreReviewDetailRequest {
            return GetLessonPreReviewDetailRequest(parcel.readLong())
        }

        override fun newArray(size: Int): Array<GetLessonPreReviewDetailRequest?> {
            return arrayOfNulls(size)
        }
    }
}
