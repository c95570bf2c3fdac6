/*
 * Carries a lesson package's detail-page data, filled by Gson from the JSON keys named in
 * SerializedName, and passes it between Android components as a Parcelable. Fields are written in
 * declaration order and read back in the same order by the private Parcel constructor.
 * RecommReason and TeacherInfo are each written inline and rebuilt by their own CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.google.gson.annotations.SerializedName

data class SLessonDetail(
        //| 课程包ID	lesson_group_id	int64
        @SerializedName("lesson_group_id")
        val lessonGroupId: Long,
        //| 该课程包详情页数据格式版本	data_format_version	string
        @SerializedName("data_format_version")
        val dataFormatVersion: String,
        //| 课程表类型名称	lesson_kind_name	string
        @SerializedName("lesson_kind_name")
        val lessonKindName: String,
        //| 课程包标题	lesson_name	string
        @SerializedName("lesson_name")
        val lessonName: String,
        //| 课程包描述	lesson_description	string
        @SerializedName("lesson_description")
        val lessonDescription: String,
        //| 推课理由	recomm_reason	object
        @SerializedName("recomm_reason")
        val recommReason: RecommReason,
        //| 老师信息	teacher_info	object
        @SerializedName("teacher_info")
        val teacherInfo: TeacherInfo
) : Parcelable {
    /**
     * Read order mirrors writeToParcel. Each readString()!! throws NullPointerException on a null
     * string, and the two nested creators must each consume exactly what their writeToParcel
     * produced.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            RecommReason.CREATOR.createFromParcel(parcel),
            TeacherInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonGroupId)
        parcel.writeString(dataFormatVersion)
        parcel.writeString(lessonKindName)
        parcel.writeString(lessonName)
        parcel.writeString(lessonDescription)
        recommReason.writeToParcel(parcel, 0)
        teacherInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so the Parcelable machinery finds it as the static CREATOR field of
     * SLessonDetail.
     */
    companion object CREATOR : Parcelable.Creator<SLessonDetail> {
        override fun createFromParcel(parcel: Parcel): SLessonDetail {
            return SLessonDetail(parcel)
        }

        override fun newArray(size: Int): Array<SLessonDetail?> {
            return arrayOfNulls(size)
        }
    }
}
