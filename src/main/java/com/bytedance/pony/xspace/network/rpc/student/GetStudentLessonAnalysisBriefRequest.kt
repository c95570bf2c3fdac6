/*
 * Carries the course, lesson and optional lesson group ids for a lesson analysis brief request.
 * Gson maps the fields to snake_case JSON keys. writeToParcel flattens them into an Android
 * Parcel, and Creator reads them back in the same field order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetStudentLessonAnalysisBriefRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        // A null lessonGroupId is written as flag 0 with no long after it. A non-null one is
        // written as flag 1 followed by the long, so a group id of 42 writes 1 then 42.
        if (lessonGroupId != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonGroupId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetStudentLessonAnalysisBriefRequest> {
        override fun createFromParcel(parcel: Parcel): GetStudentLessonAnalysisBriefRequest {
            // The reads must mirror writeToParcel: two longs, then the flag. The group id long is
            // read only when the flag is nonzero, so a 0 flag yields null.
            return GetStudentLessonAnalysisBriefRequest(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
            )
        }

        override fun newArray(size: Int): Array<GetStudentLessonAnalysisBriefRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentLessonAnalysisBriefRequest> = Creator()
    }
}
