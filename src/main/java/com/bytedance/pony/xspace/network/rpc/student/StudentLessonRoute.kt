/*
 * Holds one route entry that ties a route row id to a node, with an optional node type and study
 * status. Gson fills it from JSON, and Android passes it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: two longs, then for each enum
 * a presence int, followed by the constant's name only when the value is present.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonRoute(

		/**
		 * route 表 ID
		 */
		@SerializedName("id")
		val id: Long,
		/**
		 * 节点 ID
		 */
		@SerializedName("node_id")
		val nodeId: Long,
		/**
		 * 节点类型
		 */
		@JsonAdapter(EnumIntSerializer::class)
		@SerializedName("node_type")
		val nodeType: MeshNodeType?,
		/**
		 * 学生学习状态
		 */
		@JsonAdapter(EnumIntSerializer::class)
		@SerializedName("study_status")
		val studyStatus: StudentLessonRouteStudyStatus?
) : Parcelable {

	/**
	 * Arguments are evaluated left to right, so the reads run in the order they were written. A
	 * flag of 0 yields null without consuming a string, a flag of 1 reads the name, and
	 * enumValueOf throws if the name matches no constant.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readLong(),
		parcel.readLong(),
		if (parcel.readInt() != 0) enumValueOf<MeshNodeType>(parcel.readString()!!) else null,
		if (parcel.readInt() != 0) enumValueOf<StudentLessonRouteStudyStatus>(parcel.readString()!!) else null
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeLong(id)
		parcel.writeLong(nodeId)

		// Example: nodeType null and studyStatus Finished write 0, then 1 and "Finished".
		if (nodeType != null) {
			parcel.writeInt(1)
			parcel.writeString(nodeType.name)
		} else {
			parcel.writeInt(0)
		}

		if (studyStatus != null) {
			parcel.writeInt(1)
			parcel.writeString(studyStatus.name)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<StudentLessonRoute> {
		override fun createFromParcel(parcel: Parcel): StudentLessonRoute {
			return StudentLessonRoute(parcel)
		}

		override fun newArray(size: Int): Array<StudentLessonRoute?> {
			return arrayOfNulls(size)
		}
	}
}
