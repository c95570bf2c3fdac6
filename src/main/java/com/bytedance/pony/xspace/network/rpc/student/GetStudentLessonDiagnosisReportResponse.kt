/*
 * Holds a lesson diagnosis report reply, made of radar points, recommended lessons, an optional
 * student level and a required status, decoded from JSON and also passed as a Parcelable.
 * writeToParcel handles each field in declaration order. It writes a presence flag, then for a
 * list its size and each element through that element's own writeToParcel, and for the level its
 * enum name. statusInfo goes last with no flag, because it is non-null. createFromParcel mirrors
 * that sequence, using each element type's CREATOR, so any change to field order or encoding must
 * be made on both sides.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.StudentLevel
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudentLessonDiagnosisReportResponse(
        // 能力诊断雷达图
        @SerializedName("knowl_diagnosis_radar") val knowlDiagnosisRadar: List<LessonKnowlDiagnosisPoint>?,
        // 推荐关卡列表
        @SerializedName("rec_lesson_list") val recLessonList: List<RecLessonInfo>?,
        // 学生水平
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("stu_level") val stuLevel: StudentLevel?,
        @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (knowlDiagnosisRadar != null) {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many to rebuild; an
            // empty list writes 1, 0 and reads back as an empty list, not null.
            parcel.writeInt(knowlDiagnosisRadar.size)
            knowlDiagnosisRadar.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (recLessonList != null) {
            parcel.writeInt(1)
            parcel.writeInt(recLessonList.size)
            recLessonList.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (stuLevel != null) {
            parcel.writeInt(1)
            // The parcel stores the constant's name rather than the integer form the JSON adapter
            // uses, so reading depends on StudentLevel.valueOf finding that exact name.
            parcel.writeString(stuLevel.name)
        } else {
            parcel.writeInt(0)
        }
        // statusInfo has no presence flag because it cannot be null, and it must stay last to
        // match the final read in createFromParcel.
        statusInfo.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<GetStudentLessonDiagnosisReportResponse> {
        override fun createFromParcel(`in`: Parcel): GetStudentLessonDiagnosisReportResponse {
            // Each list is read as flag, size, then that many elements into an ArrayList presized
            // to the count; the !! assumes a string always follows a 1 flag, and valueOf throws if
            // the stored name is not a StudentLevel constant.
            return GetStudentLessonDiagnosisReportResponse(
                        knowlDiagnosisRadar = if (`in`.readInt() == 0) null else `in`.readInt().let { size -> ArrayList<LessonKnowlDiagnosisPoint>(size).apply { repeat(size) { add(LessonKnowlDiagnosisPoint.CREATOR.createFromParcel(`in`)) } } },
                        recLessonList = if (`in`.readInt() == 0) null else `in`.readInt().let { size -> ArrayList<RecLessonInfo>(size).apply { repeat(size) { add(RecLessonInfo.CREATOR.createFromParcel(`in`)) } } },
                        stuLevel = if (`in`.readInt() == 0) null else StudentLevel.valueOf(`in`.readString()!!),
                        statusInfo = StatusInfo.CREATOR.createFromParcel(`in`)
            )
        }

        override fun newArray(size: Int): Array<GetStudentLessonDiagnosisReportResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentLessonDiagnosisReportResponse> = Creator()
    }
}
