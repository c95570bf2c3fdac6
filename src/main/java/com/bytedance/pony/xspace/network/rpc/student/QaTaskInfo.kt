/*
 * Holds one question-answer task's id, question type, subject, solve status and read flag. Gson
 * maps it from JSON, reading the three enums through EnumIntSerializer, and Android components
 * pass it along as a Parcelable. writeToParcel and the Parcel constructor must agree field for
 * field: first a long id, then for each nullable enum an int presence flag followed by the
 * constant's name only when the flag is 1, then the read flag as an int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskInfo(
    @SerializedName("task_id")
    val taskId: Long,
    @SerializedName("question_type")
    @JsonAdapter(EnumIntSerializer::class)
    val questionType: QaQuestionType?,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("solve_status")
    @JsonAdapter(EnumIntSerializer::class)
    val solveStatus: QaSolveStatus?,
    @SerializedName("is_read")
    val isRead: Boolean
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel wrote. A flag of 0 yields null without consuming a
     * string, so a null question type followed by a set subject reads 0, then 1 and the subject's
     * name. valueOf throws if the stored name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().let { if (it != 0) QaQuestionType.valueOf(parcel.readString() as String) else null },
        parcel.readInt().let { if (it != 0) Subject.valueOf(parcel.readString() as String) else null },
        parcel.readInt().let { if (it != 0) QaSolveStatus.valueOf(parcel.readString() as String) else null },
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(taskId)
        // Enums are parceled by constant name rather than their int value, so renaming a constant
        // makes existing parceled names unreadable by valueOf.
        if (questionType != null) {
            parcel.writeInt(1)
            parcel.writeString(questionType.name)
        } else {
            parcel.writeInt(0)
        }
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        if (solveStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(solveStatus.name)
        } else {
            parcel.writeInt(0)
        }
        // Stored as 1 or 0, matched by the constructor's final readInt() != 0.
        parcel.writeInt(if (isRead) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * that name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<QaTaskInfo> {
            override fun createFromParcel(parcel: Parcel): QaTaskInfo {
                return QaTaskInfo(parcel)
            }

            override fun newArray(size: Int): Array<QaTaskInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
