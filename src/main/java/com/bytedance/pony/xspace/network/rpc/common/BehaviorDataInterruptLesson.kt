/*
 * Holds a course id and a lesson id, moved through Gson as course_id and lesson_id and through a
 * Parcel as two longs.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BehaviorDataInterruptLesson(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
) : Parcelable {
    /**
     * Reads courseId then lessonId, the order writeToParcel uses; since both are longs, swapping
     * the order on one side would exchange the ids without any error.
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

    companion object CREATOR : Parcelable.Creator<BehaviorDataInterruptLesson> {
        override fun createFromParcel(parcel: Parcel): BehaviorDataInterruptLesson {
            return BehaviorDataInterruptLesson(parcel)
        }

        override fun newArray(size: Int): Array<BehaviorDataInterruptLesson?> {
            return arrayOfNulls(size)
        }
    }
}
