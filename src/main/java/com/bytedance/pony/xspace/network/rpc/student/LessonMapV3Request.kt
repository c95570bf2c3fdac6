/*
 * Carries the lesson ID for a lesson-map V3 request, sent by Gson as lesson_id and parceled as a
 * single long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonMapV3Request(

    /**
     * 课程ID
     */
    @SerializedName("lesson_id")
    val lessonId: Long

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LessonMapV3Request> {
        /**
         * Reads back the one long that writeToParcel wrote; lessonId is non-null, so no presence
         * flag comes before it.
         */
        override fun createFromParcel(parcel: Parcel): LessonMapV3Request {
            return LessonMapV3Request(
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<LessonMapV3Request?> {
            return arrayOfNulls(size)
        }
    }
}
