/*
 * Carries the ids and the elapsed time for a lesson map request, which Gson serializes under
 * snake_case keys, and lets it pass through Android Parcels. moduleIndex defaults to null so
 * callers may leave it out. In a Parcel it is the only field behind a presence flag, and it is
 * written and read last.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonMapRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("current_used_time")
    val currentUsedTime: Int,
    @SerializedName("module_index")
    val moduleIndex: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(courseId)
        dest.writeLong(lessonId)
        dest.writeInt(currentUsedTime)
        // A leading 1/0 flag marks whether the nullable value follows
        moduleIndex?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<LessonMapRequest> {
        override fun createFromParcel(parcel: Parcel): LessonMapRequest {
            // Reads two longs and an int in the order they were written; a flag of 0 gives a null
            // moduleIndex, while 1 then 3 gives 3.
            return LessonMapRequest(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<LessonMapRequest?> {
            return arrayOfNulls(size)
        }
    }
}
