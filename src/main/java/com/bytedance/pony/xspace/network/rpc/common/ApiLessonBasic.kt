/*
 * Carries the basic fields of one lesson, filled by Gson from snake_case JSON keys and copied into
 * and out of a Parcel as four strings and two ints.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 课程信息
 *
 * @param lessonId 课程标识
 * @param level 课程所属级别
 * @param lessonType 课程所属类别
 * @param unitIndex 课程所属单元索引
 * @param lessonIndex 课程在单元内索引
 * @param title 显示给用户的课程名称
 */
data class ApiLessonBasic(
        @SerializedName("lesson_id")
        val lessonId: String,
        @SerializedName("level")
        val level: String,
        @SerializedName("lesson_type")
        val lessonType: String,
        @SerializedName("unit_index")
        val unitIndex: Int,
        @SerializedName("lesson_index")
        val lessonIndex: Int,
        @SerializedName("title")
        val title: String
) : Parcelable {
    /**
     * Reads values by position in the order writeToParcel writes them, so changing either side
     * alone shifts every later field; each readString()!! throws if the parcel holds a null at
     * that spot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lessonId)
        parcel.writeString(level)
        parcel.writeString(lessonType)
        parcel.writeInt(unitIndex)
        parcel.writeInt(lessonIndex)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creator the Parcel machinery calls to rebuild instances; newArray only allocates an array of
     * nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ApiLessonBasic> {
        override fun createFromParcel(parcel: Parcel): ApiLessonBasic {
            return ApiLessonBasic(parcel)
        }

        override fun newArray(size: Int): Array<ApiLessonBasic?> {
            return arrayOfNulls(size)
        }
    }
}
