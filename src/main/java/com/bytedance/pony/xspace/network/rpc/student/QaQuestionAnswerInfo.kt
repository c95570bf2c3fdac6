/*
 * Pairs a question with its answer, and either one may be missing. Each side is written as a 1/0
 * presence int, followed by that object's own parcel data when the flag is 1. createFromParcel
 * reads the question first and then the answer, in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 问题及其解答
 */
data class QaQuestionAnswerInfo(
    @SerializedName("question")
    val question: QaQuestionInfo?,
    @SerializedName("answer")
    val answer: QaAnswerInfo?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A pair with only a question writes 1, the question fields, then 0. Reading it back
            // gives a null answer.
            if (question != null) {
                writeInt(1)
                question.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if (answer != null) {
                writeInt(1)
                answer.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

        }
    }

    companion object CREATOR : Parcelable.Creator<QaQuestionAnswerInfo> {
        override fun createFromParcel(source: Parcel): QaQuestionAnswerInfo {
            return QaQuestionAnswerInfo(
                if (source.readInt() != 0) QaQuestionInfo.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) QaAnswerInfo.CREATOR.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<QaQuestionAnswerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
