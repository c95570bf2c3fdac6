/*
 * Carries the course id, lesson id, used-time value and optional module index of a lesson map
 * request, named for Gson by SerializedName and passed between Android components as a Parcelable
 * whose writer and private reader must keep the same field order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonMapV2Request(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("current_used_time") val currentUsedTime: Int,
    @SerializedName("module_index") val moduleIndex: Int? = null
): Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeInt(currentUsedTime)
        // Only moduleIndex is nullable, so only it gets a presence flag: 1 then the value, or a
        // lone 0, which the reader turns back into null.
        if (moduleIndex != null) {
            parcel.writeInt(1)
            parcel.writeInt(moduleIndex)
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonMapV2Request> {
        override fun createFromParcel(parcel: Parcel): LessonMapV2Request {
            return LessonMapV2Request(parcel)
        }

        override fun newArray(size: Int): Array<LessonMapV2Request?> {
            return arrayOfNulls(size)
        }
    }
}
