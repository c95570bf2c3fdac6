/*
 * Describes a tree record read from JSON, including its points, and copies it through Android
 * Parcels field by field. writeToParcel and Creator.createFromParcel walk the fields in the same
 * fixed order, so adding or moving a field means changing both. Nullable numbers and lists are
 * preceded by an int flag: 1 for present, 0 for null. Strings and the string list rely on Parcel's
 * own null handling.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Tree(
	@SerializedName("tree_id") val treeId: Long?,
	@SerializedName("subject") val subject: Int?,
	@SerializedName("department") val department: Int?,
	@SerializedName("class_type") val classType: Int?,
	@SerializedName("teaching_type") val teachingType: Int?,
	@SerializedName("name") val name: String?,
	@SerializedName("version") val version: String?,
	@SerializedName("zone") val zone: Int?,
	@SerializedName("grade") val grade: List<Int>?,
	@SerializedName("area") val area: Int?,
	@SerializedName("exam_district") val examDistrict: Int?,
	@SerializedName("points") val points: List<QPoint>?,
	@SerializedName("subject_des") val subjectDes: String?,
	@SerializedName("grade_des") val gradeDes: List<String>?,
	@SerializedName("department_des") val departmentDes: String?,
	@SerializedName("zone_des") val zoneDes: String?,
	@SerializedName("area_des") val areaDes: String?,
	@SerializedName("exam_district_des") val examDistrictDes: String?
) : Parcelable {

	class Creator : Parcelable.Creator<Tree> {
		override fun createFromParcel(parcel: android.os.Parcel): Tree {
			return Tree(
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) {
					null
				} else {
					// For a present list, a size is read next and then that many ints. For
					// example, flag 1, size 2, then 7 and 9 gives [7, 9].
					val size = parcel.readInt()
					val list = ArrayList<Int>(size)
					repeat(size) { list.add(parcel.readInt()) }
					list
				},
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) {
					null
				} else {
					val size = parcel.readInt()
					val list = ArrayList<QPoint>(size)
					// Each point is read by QPoint's own CREATOR, so it must consume exactly what
					// QPoint's writeToParcel wrote, or every later field shifts.
					repeat(size) { list.add(QPoint.CREATOR.createFromParcel(parcel)) }
					list
				},
				parcel.readString(),
				parcel.createStringArrayList(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
			)
		}

		override fun newArray(size: Int) = arrayOfNulls<Tree>(size)
	}

	override fun describeContents() = 0

	override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
		with(parcel) {
			// A nullable Long is written as flag 1 followed by the value, or as flag 0 alone. This
			// matches the reader's check before readLong.
			if (treeId!=null) {
				writeInt(1)
				writeLong(treeId)
			} else writeInt(0)
			if (subject!=null) {
				writeInt(1)
				writeInt(subject)
			} else writeInt(0)
			if (department!=null) {
				writeInt(1)
				writeInt(department)
			} else writeInt(0)
			if (classType!=null) {
				writeInt(1)
				writeInt(classType)
			} else writeInt(0)
			if (teachingType!=null) {
				writeInt(1)
				writeInt(teachingType)
			} else writeInt(0)
			writeString(name)
			writeString(version)
			if (zone!=null) {
				writeInt(1)
				writeInt(zone)
			} else writeInt(0)
			// Writes the flag, the size, then each element, which is the layout the reader's
			// repeat loop expects. An empty list gives flag 1 and size 0, so it comes back empty
			// rather than null.
			if (grade!=null) {
				writeInt(1)
				writeInt(grade.size)
				grade.forEach { writeInt(it) }
			} else writeInt(0)
			if (area!=null) {
				writeInt(1)
				writeInt(area)
			} else writeInt(0)
			if (examDistrict!=null) {
				writeInt(1)
				writeInt(examDistrict)
			} else writeInt(0)
			if (points!=null) {
				writeInt(1)
				writeInt(points.size)
				// Points are written inline with flags 0, so each QPoint's layout sits between the
				// list size and subjectDes.
				points.forEach { it.writeToParcel(parcel, 0) }
			} else writeInt(0)
			writeString(subjectDes)
			// writeStringList pairs with createStringArrayList on the read side, which returns
			// null when a null list was written.
			writeStringList(gradeDes)
			writeString(departmentDes)
			writeString(zoneDes)
			writeString(areaDes)
			writeString(examDistrictDes)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Tree> = Creator()
	}
}
