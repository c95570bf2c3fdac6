/*
 * Holds the lesson-detail reply that Gson fills from snake_case keys, with enum fields converted
 * through EnumIntSerializer, and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and CREATOR.createFromParcel form a pair that must agree field by
 * field and in the same order. Most nullable fields go out as an int presence flag followed by the
 * value. Enums travel as their name strings.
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

data class GetStudyTabLessonDetailResponse(
	@field:SerializedName("lesson_detail") val lessonDetail: SLessonDetail?,
	@field:SerializedName("lesson_status")@field:JsonAdapter(EnumIntSerializer::class) val lessonStatus: LessonDetailStatus?,
	@field:SerializedName("analysis_id") val analysisId: Long?,
	@field:SerializedName("analysis_status")@field:JsonAdapter(EnumIntSerializer::class) val analysisStatus: LessonAnalysisStatus?,
	@field:SerializedName("analysis_kind")@field:JsonAdapter(EnumIntSerializer::class) val analysisKind: AnalysisType?,
	@field:SerializedName("analysis_url") val analysisUrl: String?,
	@field:SerializedName("homework_id") val homeworkId: Long?,
	@field:SerializedName("homework_status")@field:JsonAdapter(EnumIntSerializer::class) val homeworkStatus: SHomeworkStatus?,
	@field:SerializedName("coin") val coin: Coin?,
	@field:SerializedName("customer_service_schema") val customerServiceSchema: String,
	@field:SerializedName("analysis_is_self_read") val analysisIsSelfRead: Boolean?,
	@field:SerializedName("has_collection") val hasCollection: Boolean,
	@field:SerializedName("status_info") val statusInfo: StatusInfo,
) : Parcelable{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Writes 1 followed by the payload, or 0 alone; the reader checks this flag before it
		// reads any payload.
		if (lessonDetail != null) {
			parcel.writeInt(1)
			lessonDetail.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (lessonStatus != null) {
			parcel.writeInt(1)
			// The enum is written by name, not by ordinal, so reordering constants is harmless,
			// but renaming one makes valueOf throw IllegalArgumentException when the parcel is
			// read.
			parcel.writeString(lessonStatus.name)
		} else {
			parcel.writeInt(0)
		}
		if (analysisId != null) {
			parcel.writeInt(1)
			parcel.writeLong(analysisId)
		} else {
			parcel.writeInt(0)
		}
		if (analysisStatus != null) {
			parcel.writeInt(1)
			parcel.writeString(analysisStatus.name)
		} else {
			parcel.writeInt(0)
		}
		if (analysisKind != null) {
			parcel.writeInt(1)
			parcel.writeString(analysisKind.name)
		} else {
			parcel.writeInt(0)
		}
		// There is no presence flag here, because writeString accepts null and readString returns
		// it as null.
		parcel.writeString(analysisUrl)
		if (homeworkId != null) {
			parcel.writeInt(1)
			parcel.writeLong(homeworkId)
		} else {
			parcel.writeInt(0)
		}
		if (homeworkStatus != null) {
			parcel.writeInt(1)
			parcel.writeString(homeworkStatus.name)
		} else {
			parcel.writeInt(0)
		}
		if (coin != null) {
			parcel.writeInt(1)
			coin.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		// This field is non-null and has no flag, and the reader asserts it with !!.
		parcel.writeString(customerServiceSchema)
		if (analysisIsSelfRead != null) {
			parcel.writeInt(1)
			// A nullable Boolean takes two ints: false becomes 1,0, true becomes 1,1, and null
			// becomes 0.
			parcel.writeInt(if (analysisIsSelfRead) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeInt(if (hasCollection) 1 else 0)
		// statusInfo is non-null and is written last without a flag, so StatusInfo.CREATOR has to
		// be the final read.
		statusInfo.writeToParcel(parcel, 0)
	}

	companion object CREATOR : Parcelable.Creator<GetStudyTabLessonDetailResponse> {
		override fun createFromParcel(parcel: Parcel): GetStudyTabLessonDetailResponse {
			// Kotlin evaluates the arguments left to right, so the reads run in write order; if
			// the constructor parameters or the writes are reordered, the reader falls out of step
			// with the stream.
			return GetStudyTabLessonDetailResponse(
				if (parcel.readInt() != 0) SLessonDetail.CREATOR.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) LessonDetailStatus.valueOf(parcel.readString()!!) else null,
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) LessonAnalysisStatus.valueOf(parcel.readString()!!) else null,
				if (parcel.readInt() != 0) AnalysisType.valueOf(parcel.readString()!!) else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) SHomeworkStatus.valueOf(parcel.readString()!!) else null,
				if (parcel.readInt() != 0) Coin.CREATOR.createFromParcel(parcel) else null,
				parcel.readString()!!,
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				parcel.readInt() != 0,
				StatusInfo.CREATOR.createFromParcel(parcel),
			)
		}

		/**
		 * Parcelable.Creator requires this method, and it returns an array whose slots are all
		 * null.
		 */
		override fun newArray(size: Int): Array<GetStudyTabLessonDetailResponse?> {
			return arrayOfNulls(size)
		}
	}
}
