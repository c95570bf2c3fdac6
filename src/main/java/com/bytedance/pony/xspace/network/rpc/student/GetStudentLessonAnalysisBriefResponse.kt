/*
 * Holds the lesson analysis brief from the server, with the two enum fields converted from JSON
 * ints by EnumIntSerializer during Gson parsing. writeToParcel writes each nullable field as an
 * int presence flag followed by its value. The url goes in as a plain nullable string, and
 * statusInfo goes last through its own writeToParcel. Creator reads the same sequence back in the
 * same order, so adding or reordering a field means changing both methods together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 返回学生端lesson级别的课堂分析报告概况, 包括url信息
 */

data class GetStudentLessonAnalysisBriefResponse(
    @SerializedName("analysis_id")
    val analysisId: Long?,
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: LessonAnalysisStatus?,
    @SerializedName("analysis_url")
    val analysisUrl: String?,
    @SerializedName("analysis_type")
    @JsonAdapter(EnumIntSerializer::class)
    val analysisType: AnalysisType?,
    @SerializedName("report_content_version")
    val reportContentVersion: Int?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (analysisId != null) {
            parcel.writeInt(1)
            parcel.writeLong(analysisId)
        } else {
            parcel.writeInt(0)
        }
        // Enums are parceled by constant name rather than ordinal and read back with valueOf. A
        // name missing from the reading side's enum would make valueOf throw.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        } else {
            parcel.writeInt(0)
        }
        // writeString records null itself, so analysisUrl needs no separate presence flag.
        parcel.writeString(analysisUrl)
        if (analysisType != null) {
            parcel.writeInt(1)
            parcel.writeString(analysisType.name)
        } else {
            parcel.writeInt(0)
        }
        if (reportContentVersion != null) {
            parcel.writeInt(1)
            parcel.writeInt(reportContentVersion)
        } else {
            parcel.writeInt(0)
        }
        // statusInfo is non-null and always appended last in StatusInfo's own parcel format, with
        // flags passed as 0.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetStudentLessonAnalysisBriefResponse> {
        override fun createFromParcel(parcel: Parcel): GetStudentLessonAnalysisBriefResponse {
            // Arguments are evaluated left to right, so each readInt consumes a presence flag just
            // before its value. For example, flags 1 then 0 give an analysisId and a null status.
            // The !! relies on a name having been written whenever the flag is 1.
            return GetStudentLessonAnalysisBriefResponse(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) LessonAnalysisStatus.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                if (parcel.readInt() != 0) AnalysisType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetStudentLessonAnalysisBriefResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentLessonAnalysisBriefResponse> = Creator()
    }
}
