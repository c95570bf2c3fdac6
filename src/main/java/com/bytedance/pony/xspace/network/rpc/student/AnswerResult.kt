/*
 * Pairs an answer id with an optional Answer and its grading state, readable from JSON via Gson
 * and passable between Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AnswerResult constructor(
    @SerializedName("answer_id")
    val answerId: Long,
    @SerializedName("answer")
    val answer: Answer?,
    @SerializedName("answer_state")
    @JsonAdapter(EnumIntSerializer::class)
    val answerState: AnswerState?
) :Parcelable {
    /**
     * Reads answerId first, then a presence flag before each nullable field, in the same order
     * writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        if (parcel.readInt() != 0) {
            Answer.CREATOR.createFromParcel(parcel)
        } else null,
        if (parcel.readInt() != 0) {
            // The state travels by constant name, so a name unknown to AnswerState makes valueOf
            // throw.
            AnswerState.valueOf(parcel.readString()!!)
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(answerId)
            // Writes 1 and then the nested Answer's own parcel layout when present, or a lone 0
            // when null, which the reader checks before delegating to Answer.CREATOR.
            if (answer != null) {
                writeInt(1)
                answer.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (answerState != null) {
                writeInt(1)
                writeString(answerState.name)
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnswerResult> {
            override fun createFromParcel(parcel: Parcel) = AnswerResult(parcel)

            override fun newArray(size: Int) = arrayOfNulls<AnswerResult>(size)
        }
    }
}
