/*
 * Carries three optional ids for a lesson diagnosis report request, sent as JSON under the
 * @SerializedName keys and passed between Android components as a Parcelable. writeToParcel writes
 * each id as an int presence flag, 1 or 0, followed by the long only when the id is present.
 * Creator.createFromParcel reads the same sequence back, so the two methods must change together.
 * CREATOR is exposed as a static field through @JvmField because Android looks up a Parcelable's
 * creator by that field name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetStudentLessonDiagnosisReportRequest(
        // 课程id
        @SerializedName("course_id") val courseId: Long? = null,
        // 关卡id
        @SerializedName("lesson_id") val lessonId: Long? = null,
        // 课程组id
        @SerializedName("lesson_group_id") val lessonGroupId: Long? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id writes only the 0 flag, so the reader must check the flag before reading a
        // long; for example, courseId = 5 with the other two null writes 1, 5, 0, 0.
        if (courseId != null) {
            parcel.writeInt(1)
            parcel.writeLong(courseId)
        } else {
            parcel.writeInt(0)
        }
        if (lessonId != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonId)
        } else {
            parcel.writeInt(0)
        }
        if (lessonGroupId != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonGroupId)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<GetStudentLessonDiagnosisReportRequest> {
        override fun createFromParcel(`in`: Parcel): GetStudentLessonDiagnosisReportRequest {
            // Named arguments are evaluated in the order they appear here, which matches the write
            // order of courseId, lessonId and lessonGroupId; reordering them would read the values
            // into the wrong fields.
            return GetStudentLessonDiagnosisReportRequest(
                    courseId = if (`in`.readInt() == 0) null else `in`.readLong(),
                    lessonId = if (`in`.readInt() == 0) null else `in`.readLong(),
                    lessonGroupId = if (`in`.readInt() == 0) null else `in`.readLong()
            )
        }

        override fun newArray(size: Int): Array<GetStudentLessonDiagnosisReportRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentLessonDiagnosisReportRequest> = Creator()
    }
}
