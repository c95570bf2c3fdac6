/*
 * Holds a plan entry with course and lesson ids, usage type, unlock time, unlock and finish flags,
 * a background image and a data format version. Gson fills it from JSON, and it travels as a
 * Parcelable. Every field may be null, so writeToParcel puts a presence int before each non-string
 * value, and the creator reads the same sequence back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentPlan(
	@SerializedName("course_id")
	val courseId: Long?,
	@SerializedName("lesson_id")
	val lessonId: Long?,
	@JsonAdapter(EnumIntSerializer::class)
	@SerializedName("usage_type")
	val usageType: LessonUsageType?,
	@SerializedName("unlock_time")
	val unlockTime: Long?,
	@SerializedName("is_unlock")
	val isUnlock: Boolean?,
	@SerializedName("is_finish")
	val isFinish: Boolean?,
	@SerializedName("background_image")
	val backgroundImage: String?,
	@SerializedName("data_format_version")
	val dataFormatVersion: String?
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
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

		if (usageType != null) {
			parcel.writeInt(1)
			parcel.writeString(usageType.name)
		} else {
			parcel.writeInt(0)
		}

		if (unlockTime != null) {
			parcel.writeInt(1)
			parcel.writeLong(unlockTime)
		} else {
			parcel.writeInt(0)
		}

		// Booleans take two ints: a presence flag, then 1 or 0. False writes 1, 0 and null writes
		// just 0.
		if (isUnlock != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (isUnlock) 1 else 0)
		} else {
			parcel.writeInt(0)
		}

		if (isFinish != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (isFinish) 1 else 0)
		} else {
			parcel.writeInt(0)
		}

		// Strings go last with no flag, since Parcel's writeString and readString carry null
		// themselves.
		parcel.writeString(backgroundImage)
		parcel.writeString(dataFormatVersion)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<StudentPlan> {
		override fun createFromParcel(parcel: Parcel): StudentPlan {
			// Positional arguments are evaluated in order, so each flag read is followed at once
			// by the read of its value, and reordering arguments would misread the stream.
			// Example: courseId 7 and lessonId null give 1, 7L, 0, and the second argument reads 0
			// and returns null without reading a long.
			return StudentPlan(
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) enumValueOf<LessonUsageType>(parcel.readString()!!) else null,
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<StudentPlan?> {
			return arrayOfNulls(size)
		}
	}
}
