/*
 * Builds the study-tab request, whose three optional fields default to null so callers set only
 * what they need. Gson sends subject as an int through EnumIntSerializer. The class is Parcelable
 * and uses the same flag-then-value layout as the lesson-detail response.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudyTabRequest(
	@field:SerializedName("cursor_start")
	val cursorStart: Long? = null,
	@field:SerializedName("subject")@field:JsonAdapter(EnumIntSerializer::class)
	val subject: Subject? = null,
	@field:SerializedName("need_check_schedule")
	val needCheckSchedule: Boolean? = null
) : Parcelable{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The value 1 means a Long follows and 0 means the cursor is absent; the reader must
		// consume the flag first.
		if (cursorStart != null) {
			parcel.writeInt(1)
			parcel.writeLong(cursorStart)
		} else {
			parcel.writeInt(0)
		}
		if (subject != null) {
			parcel.writeInt(1)
			// The subject is stored by name, so createFromParcel rebuilds it with valueOf.
			parcel.writeString(subject.name)
		} else {
			parcel.writeInt(0)
		}
		if (needCheckSchedule != null) {
			parcel.writeInt(1)
			// Writes 1,1 for true, 1,0 for false and 0 for null.
			parcel.writeInt(if (needCheckSchedule) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<GetStudyTabRequest> {
		override fun createFromParcel(parcel: Parcel): GetStudyTabRequest {
			// These reads follow the same order as writeToParcel: the cursor, then the subject,
			// then the schedule flag.
			return GetStudyTabRequest(
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
			)
		}

		override fun newArray(size: Int): Array<GetStudyTabRequest?> {
			return arrayOfNulls(size)
		}
	}
}
