/*
 * Carries one study plan record between the student RPC client and Android components. Gson fills
 * it from JSON through the SerializedName keys, with the four enum fields handled by
 * EnumIntSerializer. Parcelable lets the record travel in a Parcel. writeToParcel and
 * Creator.createFromParcel must walk the eleven fields in exactly the same order, since a Parcel
 * holds no field names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 *
 * SStudyPlan
 * Student RPC Client 模型
 */
data class SStudyPlan(
    @SerializedName("user_plan_id")
    val userPlanId: Long ,
    @SerializedName("lesson_subject_name")
    val lessonSubjectName: String ,
    @SerializedName("study_plan_name")
    val studyPlanName: String ,
    @SerializedName("completed_num")
    val completedNum: Int ,
    @SerializedName("unlocked_num")
    val unlockedNum: Int ,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject? ,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade? ,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("terminate_status")
    val terminateStatus: TerminateStatus? ,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("period_type")
    val periodType: UserPlanVersion? ,
    @SerializedName("new_plan_schema")
    val newPlanSchema: String ,
    @SerializedName("have_schedule")
    val haveSchedule: Boolean ,
) : Parcelable {

    /**
     * Field order here is the Parcel layout, so adding, removing or reordering a field needs the
     * same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel , flags: Int) {
        parcel.writeLong(userPlanId)
        parcel.writeString(lessonSubjectName)
        parcel.writeString(studyPlanName)
        parcel.writeInt(completedNum)
        parcel.writeInt(unlockedNum)
        // A nullable enum is written as a presence int and then its constant name. A null value
        // writes only 0, and the reader then skips the string. Renaming a constant makes valueOf
        // throw when an older Parcel is read.
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade.name)
        } else {
            parcel.writeInt(0)
        }
        if (terminateStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(terminateStatus.name)
        } else {
            parcel.writeInt(0)
        }
        if (periodType != null) {
            parcel.writeInt(1)
            parcel.writeString(periodType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(newPlanSchema)
        // Booleans go as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (haveSchedule) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SStudyPlan> = Creator()
    }

    class Creator : Parcelable.Creator<SStudyPlan> {
        override fun createFromParcel(parcel: Parcel): SStudyPlan {
            // Reads in write order. A null string where a non-null field is expected fails with
            // NullPointerException through !!. Each flag int decides whether an enum name follows:
            // for example, flag 0 yields null without consuming a string.
            return SStudyPlan(parcel.readLong() , parcel.readString()!! ,
                    parcel.readString()!! , parcel.readInt() , parcel.readInt() ,
                    if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null ,
                    if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null ,
                    if (parcel.readInt() != 0) TerminateStatus.valueOf(parcel.readString()!!) else null ,
                    if (parcel.readInt() != 0) UserPlanVersion.valueOf(parcel.readString()!!) else null ,
                    parcel.readString()!! ,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SStudyPlan?> {
            return arrayOfNulls(size)
        }
    }
}
