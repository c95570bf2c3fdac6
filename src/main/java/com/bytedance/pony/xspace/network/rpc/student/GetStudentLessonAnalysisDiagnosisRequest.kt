/*
 * Wraps the single analysis id needed to request an analysis diagnosis. Gson sends it as
 * analysis_id, and it is parceled as one long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *  获取学生端课堂分析详情
 */

data class GetStudentLessonAnalysisDiagnosisRequest(
    @SerializedName("analysis_id")
    val analysisId: Long,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // analysisId is non-null, so it is written as a bare long with no presence flag.
        parcel.writeLong(analysisId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetStudentLessonAnalysisDiagnosisRequest> {
        override fun createFromParcel(parcel: Parcel): GetStudentLessonAnalysisDiagnosisRequest {
            // Reads back the one long that writeToParcel wrote.
            return GetStudentLessonAnalysisDiagnosisRequest(parcel.readLong())
        }

        override fun newArray(size: Int): Array<GetStudentLessonAnalysisDiagnosisRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentLessonAnalysisDiagnosisRequest> = Creator()
    }
}
