/*
 * Response listing SubjectMoreLesson entries with a StatusInfo, parcelled in the same layout as
 * the plan response: flag, count, each lesson's own parcel bytes, then the status. Each lesson is
 * written with its own writeToParcel and read back through SubjectMoreLesson.CREATOR, so that
 * lesson format must read exactly what it writes for the status that follows to be read from the
 * right position.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class MGetOneMoreLessonResponse(@SerializedName("subject_more_lessons") val subjectMoreLessons: List<SubjectMoreLesson>?, @SerializedName("status_info") val statusInfo: StatusInfo) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (subjectMoreLessons != null) {
            parcel.writeInt(1)
            parcel.writeInt(subjectMoreLessons.size)
            subjectMoreLessons.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<MGetOneMoreLessonResponse> {
        override fun createFromParcel(parcel: Parcel): MGetOneMoreLessonResponse {
            var subjectMoreLessons: ArrayList<SubjectMoreLesson>? = null
            // Zero means the list was null; any other flag value leads to a count and that many
            // lessons.
            if (parcel.readInt() != 0) {
                subjectMoreLessons = arrayListOf<SubjectMoreLesson>().apply {
                    repeat(parcel.readInt()) {
                        add(SubjectMoreLesson.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // Read last because it was written after the list.
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            return MGetOneMoreLessonResponse(subjectMoreLessons, statusInfo)
        }

        override fun newArray(size: Int): Array<MGetOneMoreLessonResponse?> = arrayOfNulls(size)
    }
}
