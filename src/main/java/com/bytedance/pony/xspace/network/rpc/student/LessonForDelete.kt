/*
 * Names a lesson and its course by their two ids, which Gson maps from JSON and which can also
 * travel through a Parcel. writeToParcel writes lessonId and then courseId, and the Parcel
 * constructor reads them back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonForDelete(
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("course_id")
        val courseId: Long
) : Parcelable {
    /**
     * Both values are longs, so swapping the read order would silently exchange the two ids
     * without any error.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(courseId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LessonForDelete> {
            override fun createFromParcel(parcel: Parcel): LessonForDelete {
                return LessonForDelete(parcel)
            }

            override fun newArray(size: Int): Array<LessonForDelete?> {
                return arrayOfNulls(size)
            }
        }
    }
}
