/*
 * Extends the route entry with optional enter and exit scene lists and an optional extra string.
 * The JSON and Parcelable roles stay the same. The companion creator reads fields back in exactly
 * the order writeToParcel writes them. Each scene list is framed by a presence flag and a count,
 * and each scene's bytes come from TransitionScene's own writer and creator, which must stay in
 * step with each other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonRouteV2(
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
	val studyStatus: StudentLessonRouteStudyStatus?,

	@SerializedName("enter_scenes")
	val enterScenes: List<TransitionScene>?,

	@SerializedName("exit_scenes")
	val exitScenes: List<TransitionScene>?,

	@SerializedName("extra")
	val extra: String?
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeLong(id)
		parcel.writeLong(nodeId)

		// Each enum goes as a presence int plus the constant name, so a null adds one int and no
		// string.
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

		// A list writes 1, its size, then each scene in order, while null writes only 0. An empty
		// list (1, 0) and null therefore stay distinct after a round trip.
		if (enterScenes != null) {
			parcel.writeInt(1)
			parcel.writeInt(enterScenes.size)
			enterScenes.forEach { scene ->
				scene.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}

		if (exitScenes != null) {
			parcel.writeInt(1)
			parcel.writeInt(exitScenes.size)
			exitScenes.forEach { scene ->
				scene.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}

		// writeString accepts null directly, so extra needs no presence flag, and readString
		// returns it as null.
		parcel.writeString(extra)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<StudentLessonRouteV2> {
		override fun createFromParcel(parcel: Parcel): StudentLessonRouteV2 {

			val id = parcel.readLong()
			val nodeId = parcel.readLong()
			val nodeType = if (parcel.readInt() != 0) enumValueOf<MeshNodeType>(parcel.readString()!!) else null
			val studyStatus = if (parcel.readInt() != 0) enumValueOf<StudentLessonRouteStudyStatus>(parcel.readString()!!) else null
			// The count read here drives repeat, so it must equal the size written before the
			// scenes, or every later read shifts, including exitScenes and extra. Example: two
			// enter scenes are written as 1, 2, scene, scene, and the loop reads both before
			// reading exitScenes' flag.
			val enterScenes = if (parcel.readInt() != 0) {
				val scenesSize = parcel.readInt()
				arrayListOf<TransitionScene>().also { scenes ->
					repeat(scenesSize) {
						scenes.add(TransitionScene.CREATOR.createFromParcel(parcel))
					}
				}
			} else null
			val exitScenes = if (parcel.readInt() != 0) {
				val scenesSize = parcel.readInt()
				arrayListOf<TransitionScene>().also { scenes ->
					repeat(scenesSize) {
						scenes.add(TransitionScene.CREATOR.createFromParcel(parcel))
					}
				}
			} else null
			val extra = parcel.readString()

			return StudentLessonRouteV2(
				id = id,
				nodeId = nodeId,
				nodeType = nodeType,
				studyStatus = studyStatus,
				enterScenes = enterScenes,
				exitScenes = exitScenes,
				extra = extra
			)
		}

		override fun newArray(size: Int): Array<StudentLessonRouteV2?> {
			return arrayOfNulls(size)
		}
	}
}
