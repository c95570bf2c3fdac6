/*
 * Holds one question together with the user's answer results, an optional answer state and the
 * merged user answer, right answer and hint strings, and copies it through a Parcel. The parcel
 * layout is the question, the result count followed by each result, a 1/0 flag with the state's
 * name, and then the three strings. createFromParcel reads these in the identical order, so any
 * field added to one method must be added at the same position in the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionWithUserResult(
    @SerializedName("ques")
    val ques: Question,
    @SerializedName("answer_results")
    val answerResults: List<AnswerResult>,
    @SerializedName("answer_state")
    @JsonAdapter(EnumIntSerializer::class)
    val answerState: AnswerState?,
    @SerializedName("merged_user_answer")
    val mergedUserAnswer: String,
    @SerializedName("merged_right_answer")
    val mergedRightAnswer: String,
    @SerializedName("merged_hint")
    val mergedHint: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ques.writeToParcel(parcel, 0)
        // The count goes first so the reader knows how many records follow; for example, three
        // results write 3 and then three AnswerResult records, while an empty list writes only 0.
        parcel.writeInt(answerResults.size)
        answerResults.forEach { it.writeToParcel(parcel, 0) }
        if (answerState != null) {
            parcel.writeInt(1)
            parcel.writeString(answerState.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mergedUserAnswer)
        parcel.writeString(mergedRightAnswer)
        parcel.writeString(mergedHint)
    }

    class Creator : Parcelable.Creator<QuestionWithUserResult> {
        override fun createFromParcel(parcel: Parcel): QuestionWithUserResult {
            val ques = Question.CREATOR.createFromParcel(parcel)
            val size = parcel.readInt()
            // The list is sized from the count that was read, and repeat(size) then consumes
            // exactly that many records, which leaves the parcel positioned at the state flag.
            val answerResults = ArrayList<AnswerResult>(size)
            repeat(size) {
                answerResults.add(AnswerResult.CREATOR.createFromParcel(parcel))
            }
            val answerState = if (parcel.readInt() != 0) {
               // The state is restored by name, so a name that no AnswerState constant matches
               // makes enumValueOf throw IllegalArgumentException.
               enumValueOf<AnswerState>(parcel.readString()!!)
            } else {
                null
            }
            // These three properties are non-null, so writeToParcel never writes null here and the
            // !! only fails on a parcel with a different layout.
            val mergedUserAnswer = parcel.readString()!!
            val mergedRightAnswer = parcel.readString()!!
            val mergedHint = parcel.readString()!!

            return QuestionWithUserResult(
                ques = ques,
                answerResults = answerResults,
                answerState = answerState,
                mergedUserAnswer = mergedUserAnswer,
                mergedRightAnswer = mergedRightAnswer,
                mergedHint = mergedHint
            )
        }

        override fun newArray(size: Int): Array<QuestionWithUserResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionWithUserResult> = Creator()
    }
}
