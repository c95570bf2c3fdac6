/*
 * Identifies one lesson by its course id and lesson id, for Gson serialization and for Parcel
 * transport.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonDetailRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()) {
    }

    /**
     * Writes courseId and then lessonId, which is the order the parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonDetailRequest> {
        override fun createFromParcel(parcel: Parcel): LessonDetailRequest {
            return LessonDetailRequest(parcel)
        }

        override fun newArray(size: Int): Array<LessonDetailRequest?> {
            return arrayOfNulls(size)
        }
    }
}
