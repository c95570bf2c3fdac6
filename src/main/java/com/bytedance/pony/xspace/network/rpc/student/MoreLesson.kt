/*
 * Holds one lesson entry with its group, plan, chapter and section ids, status, time,
 * recommendation reason and score, stage key and subject. Gson fills it from JSON keys.
 * writeToParcel and createFromParcel mirror each other field by field so it can travel in an
 * Android Parcel, so any field that is added or moved must change at the same position in both.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class MoreLesson(
	@SerializedName("lesson_group_id")
	val lessonGroupId: Long,
	@SerializedName("data_format_version")
	val dataFormatVersion: String,
	@SerializedName("lesson_name")
	val lessonName: String,
	@SerializedName("lesson_status")
	@JsonAdapter(EnumIntSerializer::class)
	val lessonStatus: LessonDetailStatus?,
	@SerializedName("lesson_status_desc")
	val lessonStatusDesc: String,
	@SerializedName("is_recom_lesson")
	val isRecomLesson: Boolean,
	@SerializedName("user_plan_id")
	val userPlanId: Long,
	@SerializedName("chapter_id")
	val chapterId: Long,
	@SerializedName("section_id")
	val sectionId: Long,
	@SerializedName("lesson_time")
	val lessonTime: Long,
	@SerializedName("is_one_more_lesson")
	val isOneMoreLesson: Boolean,
	@SerializedName("recomm_reason")
	val recommReason: RecommReason,
	@SerializedName("Recommendation")
	val recommendation: Double,
	@SerializedName("stage_key")
	val stageKey: String?,
	@SerializedName("subject")
	@JsonAdapter(EnumIntSerializer::class)
	val subject: Subject?
) : Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int): Unit {
		dest.writeLong(lessonGroupId)
		dest.writeString(dataFormatVersion)
		dest.writeString(lessonName)
		// Nullable enums use a presence Int, then the constant name; a null lessonStatus writes
		// only 0, and the reader then skips readString.
		if (lessonStatus != null) {
			dest.writeInt(1)
			dest.writeString(lessonStatus.name)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(lessonStatusDesc)
		dest.writeInt(if (isRecomLesson) 1 else 0)
		dest.writeLong(userPlanId)
		dest.writeLong(chapterId)
		dest.writeLong(sectionId)
		dest.writeLong(lessonTime)
		dest.writeInt(if (isOneMoreLesson) 1 else 0)
		// The nested RecommReason writes its own fields inline here, so RecommReason.CREATOR must
		// read them back at this same point in the stream.
		recommReason.writeToParcel(dest, 0)
		dest.writeDouble(recommendation)
		// stageKey is the only nullable String, so it is written directly and read back without a
		// non-null assertion.
		dest.writeString(stageKey)
		if (subject != null) {
			dest.writeInt(1)
			dest.writeString(subject.name)
		} else {
			dest.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<MoreLesson> {
		override fun newArray(size: Int): Array<MoreLesson?> = arrayOfNulls<MoreLesson?>(size)

		override fun createFromParcel(source: Parcel): MoreLesson =
			MoreLesson(
				source.readLong(),
				source.readString()!!,
				source.readString()!!,
				if (source.readInt() != 0) {
					LessonDetailStatus.valueOf(source.readString()!!)
				} else {
					null
				},
				source.readString()!!,
				source.readInt() != 0,
				source.readLong(),
				source.readLong(),
				source.readLong(),
				source.readLong(),
				source.readInt() != 0,
				RecommReason.CREATOR.createFromParcel(source),
				source.readDouble(),
				source.readString(),
				if (source.readInt() != 0) {
					// valueOf throws IllegalArgumentException for a name that is not one of
					// Subject's constants.
					Subject.valueOf(source.readString()!!)
				} else {
					null
				}
			)
	}
}
