/*
 * Carries the lessons, an optional diagnosis report card and status info of a chapter-detail
 * reply. writeToParcel writes, in order, a flag plus a count and the LessonInfo entries, then a
 * flag plus the DiagnosisReportCard, then StatusInfo with no flag because it is non-null.
 * createFromParcel reads them back in that same order through each type's CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetAllChapterDetailResponse(
    @SerializedName("lessons") val lessons: List<LessonInfo>?,
    @SerializedName("diagnosis_report_card") val diagnosisReportCard: DiagnosisReportCard?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (lessons != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessons.size)
            for (elem in lessons) {
                elem.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // Unlike the list, the card needs only a 1/0 flag before its own fields, since it is a
        // single object with no count.
        if (diagnosisReportCard != null) {
            parcel.writeInt(1)
            diagnosisReportCard.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetAllChapterDetailResponse> {
        override fun createFromParcel(parcel: Parcel): GetAllChapterDetailResponse {
            var lessonsImpl: ArrayList<LessonInfo>?
            if (parcel.readInt() != 0) {
                var lessonsImplLen = parcel.readInt()
                lessonsImpl = ArrayList<LessonInfo>(lessonsImplLen)
                while (0 != lessonsImplLen--) {
                    lessonsImpl.add(LessonInfo.CREATOR.createFromParcel(parcel))
                }
            } else {
                lessonsImpl = null
            }
            var diagnosisReportCardImpl: DiagnosisReportCard?
            if (parcel.readInt() != 0) {
                diagnosisReportCardImpl = DiagnosisReportCard.CREATOR.createFromParcel(parcel)
            } else {
                diagnosisReportCardImpl = null
            }
            // StatusInfo is read last, with no flag. The !! makes construction throw a
            // NullPointerException if its creator yields null, since the field is non-null.
            var statusInfoImpl = StatusInfo.CREATOR.createFromParcel(parcel)
            return GetAllChapterDetailResponse(
                lessonsImpl, diagnosisReportCardImpl,
                statusInfoImpl!!
            )
        }

        override fun newArray(size: Int): Array<GetAllChapterDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
