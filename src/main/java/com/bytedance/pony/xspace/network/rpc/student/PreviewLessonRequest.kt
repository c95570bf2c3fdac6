/*
 * Carries the parameters for previewing a lesson plan: the previous plan, subject, chapter,
 * section, lesson position and start time. The subject goes to JSON through EnumIntSerializer.
 * writeToParcel and the Parcel constructor mirror each other field by field, and the nullable
 * subject is the only part whose length varies.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class PreviewLessonRequest (
  //上个user_plan_id
    @SerializedName("user_plan_id")
    val userPlanId: Long ,
    //之前的科目
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject_id")
    val subjectId: Subject ? ,
    //之前用户选择的章节
    @SerializedName("chapter_id")
    val chapterId: Long ,
    @SerializedName("section_id")
    val sectionId: Long ,
    //当前已学到的课程，比如现在在学最后一节课，该字段就传这节课的顺序
    @SerializedName("old_lesson_num")
    val oldLessonNum: Long ,
    //核实日期段，计划编辑页
    @SerializedName("start_time")
    val startTime: Long
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().takeIf { it != 0 }?.let { Subject.valueOf(parcel.readString()!!) },
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
        // The flag comes first and the name follows only when present. For example, a null subject
        // writes just 0 before chapterId.
        parcel.writeInt(subjectId?.let { 1 } ?: 0)
        subjectId?.run { parcel.writeString(name) }
        parcel.writeLong(chapterId)
        parcel.writeLong(sectionId)
        parcel.writeLong(oldLessonNum)
        parcel.writeLong(startTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewLessonRequest> {
        override fun createFromParcel(parcel: Parcel): PreviewLessonRequest {
            return PreviewLessonRequest(parcel)
        }

        override fun newArray(size: Int): Array<PreviewLessonRequest?> {
            return arrayOfNulls(size)
        }
    }
}
