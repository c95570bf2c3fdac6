/*
 * Describes a lesson analysis report decoded from JSON, with its two enums mapped from integers by
 * EnumIntSerializer, and passes it between Android components as a Parcelable. The parcel layout
 * is analysisId, flagged status name, analysisUrl, flagged analysisType name, then isSelfRead, and
 * the reader must follow it exactly.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonAnalysis(
    @SerializedName("analysis_id")
    val analysisId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status")
    val status: LessonAnalysisStatus?,
    @SerializedName("analysis_url")
    val analysisUrl: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("analysis_type")
    val analysisType: AnalysisType?,
    @SerializedName("is_self_read")
    val isSelfRead: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(analysisId)
            writeInt(if (status != null) 1 else 0)
            status?.let { writeString(it.name) }
            writeString(analysisUrl)
            writeInt(if (analysisType != null) 1 else 0)
            analysisType?.let { writeString(it.name) }
            // The Boolean is stored as int 1 or 0 and read back as true for any nonzero value.
            writeInt(if (isSelfRead) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonAnalysis> {
        /**
         * A status flag of 0 yields null and skips the name read, so the next string read is
         * analysisUrl. analysisUrl is non-null, so the reader asserts that a string is present in
         * that slot.
         */
        override fun createFromParcel(dest: Parcel): LessonAnalysis {
            return LessonAnalysis(
                dest.readLong(),
                if (dest.readInt() != 0) LessonAnalysisStatus.valueOf(dest.readString()!!) else null,
                dest.readString()!!,
                if (dest.readInt() != 0) AnalysisType.valueOf(dest.readString()!!) else null,
                dest.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LessonAnalysis?> {
            return arrayOfNulls(size)
        }
    }
}
