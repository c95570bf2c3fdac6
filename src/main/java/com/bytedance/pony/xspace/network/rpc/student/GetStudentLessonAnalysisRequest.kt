/*
 * Holds the single analysis id that identifies which lesson analysis to fetch. Gson serializes it
 * under "analysis_id", and it is parcelled as one long with no flags.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetStudentLessonAnalysisRequest(
    @SerializedName("analysis_id") val analysisId: Long
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(analysisId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetStudentLessonAnalysisRequest> {
        override fun createFromParcel(parcel: Parcel): GetStudentLessonAnalysisRequest {
            // The id is non-nullable, so it is read as a bare long in the same position it was
            // written.
            return GetStudentLessonAnalysisRequest(parcel.readLong())
        }

        override fun newArray(size: Int): Array<GetStudentLessonAnalysisRequest?> {
            return arrayOfNulls(size)
        }
    }
}
