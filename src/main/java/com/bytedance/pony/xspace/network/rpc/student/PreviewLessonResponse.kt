/*
 * Holds a lesson-preview reply: the previous plan id, the upcoming and already finished lessons,
 * and a status block. Each nullable field is parcelled as a 1/0 presence flag followed by its
 * data. A list is written as a count and then each SLesson record. StatusInfo always comes last,
 * with no flag. The Parcel constructor reads in this same order, so any mismatch shifts every
 * later field.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class PreviewLessonResponse (
  //上个plnid
    @SerializedName("pre_user_plan_id")
    val preUserPlanId: Long? ,
    //课程列表
    @SerializedName("Lessons")
    val lessons: MutableList<SLesson>? ,
    //已经上完的课程列表
    @SerializedName("past_lessons")
    val pastLessons: MutableList<SLesson>? ,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.let { if (it.readInt() == 0) null else it.readLong()},
        parcel.readInt().takeIf { it != 0 }?.run { mutableListOf<SLesson>().apply { repeat(parcel.readInt()) { add(SLesson.CREATOR.createFromParcel(parcel)) } } },
        parcel.readInt().takeIf { it != 0 }?.let { mutableListOf<SLesson>().apply { repeat(parcel.readInt()) { add(SLesson.CREATOR.createFromParcel(parcel)) } } },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        preUserPlanId?.run {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)

        lessons?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach{it.writeToParcel(parcel, 0)}
        } ?: parcel.writeInt(0)

        pastLessons?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach{it.writeToParcel(parcel, 0)}
        } ?: parcel.writeInt(0)

        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewLessonResponse> {
        override fun createFromParcel(parcel: Parcel): PreviewLessonResponse {
            return PreviewLessonResponse(parcel)
        }

        override fun newArray(size: Int): Array<PreviewLessonResponse?> {
            return arrayOfNulls(size)
        }
    }

}
