/*
 * Describes one lesson module: its name, id, study status, lock flag and module status. Gson fills
 * it from JSON, and it is sent in an Android Parcel by hand-written write and read methods whose
 * field order must match exactly.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ModuleInfo(
	@SerializedName("module_name")
	val moduleName: String,
	@SerializedName("module_id")
	val moduleId: Long,
	@SerializedName("status")
	@JsonAdapter(EnumIntSerializer::class)
	val status: StudentLessonRouteStudyStatus?,
	@SerializedName("status_name")
	val statusName: String,
	@SerializedName("lock")
	val lock: Boolean,
	@SerializedName("module_status")
	@JsonAdapter(EnumIntSerializer::class)
	val moduleStatus: StudentLessonModuleStatus?
) : Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int): Unit {
		dest.writeString(moduleName)
		dest.writeLong(moduleId)
		// Each nullable enum is written as a presence Int followed by the constant name only when
		// present, so a null status writes just 0.
		if (status != null) {
			dest.writeInt(1)
			dest.writeString(status.name)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(statusName)
		// Booleans travel as Int 1 or 0, and any nonzero value reads back as true.
		dest.writeInt(if (lock) 1 else 0)
		if (moduleStatus != null) {
			dest.writeInt(1)
			dest.writeString(moduleStatus.name)
		} else {
			dest.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<ModuleInfo> {
		override fun newArray(size: Int): Array<ModuleInfo?> = arrayOfNulls<ModuleInfo?>(size)

		override fun createFromParcel(source: Parcel): ModuleInfo =
			ModuleInfo(
				source.readString()!!,
				source.readLong(),
				if (source.readInt() != 0) {
					// valueOf throws IllegalArgumentException if the stored name matches no
					// constant.
					StudentLessonRouteStudyStatus.valueOf(source.readString()!!)
				} else {
					null
				},
				source.readString()!!,
				source.readInt() != 0,
				if (source.readInt() != 0) {
					StudentLessonModuleStatus.valueOf(source.readString()!!)
				} else {
					null
				}
			)
	}
}
