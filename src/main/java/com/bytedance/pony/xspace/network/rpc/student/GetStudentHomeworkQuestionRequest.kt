/*
 * Carries the course, lesson and optional lesson group ids of a homework question request, with
 * field names mapped for Gson, and moves them through a Parcel. The two required ids are written
 * as longs. The nullable group id is written as an int flag, followed by the value only when it is
 * present. createFromParcel reads the values in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetStudentHomeworkQuestionRequest(@SerializedName("course_id")
val courseId: Long,
@SerializedName("lesson_id")
val lessonId: Long,
@SerializedName("lesson_group_id")
val lessonGroupId: Long? = null) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(courseId)
        dest.writeLong(lessonId)
        // For example, a group id of 5 writes 1 then 5, while null writes only 0, so the reader
        // never reads a long that was not written.
        if (lessonGroupId != null) {
            dest.writeInt(1)
            dest.writeLong(lessonGroupId)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentHomeworkQuestionRequest> = Creator()
    }

    class Creator: Parcelable.Creator<GetStudentHomeworkQuestionRequest> {
        override fun createFromParcel(source: Parcel): GetStudentHomeworkQuestionRequest {
            val courseId = source.readLong()
            val lessonId = source.readLong()
            // Any nonzero flag counts as present, and only then is the long read.
            val lessonGroupId: Long? = if (source.readInt() != 0) source.readLong() else null
            return GetStudentHomeworkQuestionRequest(courseId, lessonId, lessonGroupId)
        }

        override fun newArray(size: Int): Array<GetStudentHomeworkQuestionRequest?> =
                arrayOfNulls(size)
    }
}
