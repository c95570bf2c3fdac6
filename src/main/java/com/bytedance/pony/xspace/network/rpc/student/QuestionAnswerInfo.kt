/*
 * Records one question's answer state and whether it is extra, and Gson maps it to JSON with the
 * state converted through EnumIntSerializer. writeToParcel stores the id, then a presence flag
 * with the state's enum name, then an int for the boolean. Creator.createFromParcel reads them
 * back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 题目答案信息
 */
data class QuestionAnswerInfo(
    @SerializedName("question_id") val questionId: Long,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("answer_state") val answerState: AnswerState?,
    @SerializedName("is_extra") val isExtra: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionAnswerInfo> = Creator()
    }

    class Creator : Parcelable.Creator<QuestionAnswerInfo> {
        override fun createFromParcel(parcel: Parcel): QuestionAnswerInfo {
            val questionId = parcel.readLong()
            // A 0 flag means the state was null and no name follows; otherwise the name is read
            // and turned back into the enum.
            val answerState = parcel.readInt().takeIf { it != 0 }?.let { AnswerState.valueOf(parcel.readString()!!) }
            // The boolean travels as an int, so any nonzero value gives true and 0 gives false,
            // matching the 1 or 0 written below.
            val isExtra = parcel.readInt().takeIf { it != 0 } != null

            return QuestionAnswerInfo(questionId, answerState, isExtra)
        }

        override fun newArray(size: Int): Array<QuestionAnswerInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(questionId)
        answerState?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isExtra) 1 else 0)
    }
}
