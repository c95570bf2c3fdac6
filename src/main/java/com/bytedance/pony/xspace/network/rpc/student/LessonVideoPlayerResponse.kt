/*
 * Response for the lesson video player holding up to three optional detail objects and a required
 * StatusInfo, mapped from JSON by Gson and parcelable. writeToParcel hands each nested object to
 * its own writeToParcel, and createFromParcel to the matching CREATOR, so the nested layouts sit
 * inline in one Parcel. Reading must follow the exact write order, or every later field would be
 * read from the wrong position.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class LessonVideoPlayerResponse(
    @SerializedName("lesson_detail_with_mesh")
    val lessonDetailWithMesh: LessonDetailWithMesh?,
    @SerializedName("lesson_study_detail")
    val lessonStudyDetail: LessonStudyDetail?,
    @SerializedName("english_feedback")
    val englishFeedback: EnglishFeedback?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each optional object is preceded by 1 when present or 0 when null, and only a present
        // object writes any further data.
        if (lessonDetailWithMesh != null) {
            parcel.writeInt(1)
            lessonDetailWithMesh.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (lessonStudyDetail != null) {
            parcel.writeInt(1)
            lessonStudyDetail.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (englishFeedback != null) {
            parcel.writeInt(1)
            englishFeedback.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // statusInfo is non-null and written last with no marker, so the reader takes it straight
        // after the third optional block.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LessonVideoPlayerResponse> {
        override fun createFromParcel(parcel: Parcel): LessonVideoPlayerResponse {
            return LessonVideoPlayerResponse(
                lessonDetailWithMesh = if (parcel.readInt() != 0) LessonDetailWithMesh.CREATOR.createFromParcel(parcel) else null,
                lessonStudyDetail = if (parcel.readInt() != 0) LessonStudyDetail.CREATOR.createFromParcel(parcel) else null,
                englishFeedback = if (parcel.readInt() != 0) EnglishFeedback.CREATOR.createFromParcel(parcel) else null,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LessonVideoPlayerResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonVideoPlayerResponse> = Creator()
    }
}
