/*
 * Identifies the lesson, course and lesson group to reset, uses Gson JSON field names, and can be
 * parceled as three longs. writeToParcel writes lessonId, courseId and lessonGroupId in that
 * order, and the parcel constructor must read them back in the same order because a Parcel carries
 * no field names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StudentLessonResetRequest(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    )

    /**
     * All three fields are longs, so a mismatched order would not fail; it would silently swap the
     * ids.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(courseId)
        parcel.writeLong(lessonGroupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonResetRequest> =
            object : Parcelable.Creator<StudentLessonResetRequest> {
                override fun createFromParcel(parcel: Parcel): StudentLessonResetRequest {
                    return StudentLessonResetRequest(parcel)
                }

                override fun newArray(size: Int): Array<StudentLessonResetRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
