/*
 * Holds a course id and a lesson id, read from the course_id and lesson_id JSON keys and parceled
 * as two longs, the same layout BehaviorDataInterruptLesson uses.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BehaviorDataViewNote(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
) : Parcelable {
    /**
     * The order must match writeToParcel; both fields are longs, so a mismatch would swap the ids
     * silently.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BehaviorDataViewNote> {
        override fun createFromParcel(parcel: Parcel): BehaviorDataViewNote {
            return BehaviorDataViewNote(parcel)
        }

        override fun newArray(size: Int): Array<BehaviorDataViewNote?> {
            return arrayOfNulls(size)
        }
    }
}
