/*
 * Describes one question with its text, hint, options, answers, sequence number, optional type and
 * snapshot id, and Gson maps it to JSON with the type converted through EnumIntSerializer.
 * writeToParcel lays out four strings, a counted list of Option, a counted list of Answer, the
 * seq, a presence flag with the type's enum name, and then the snapshot id.
 * Creator.createFromParcel reads exactly this sequence back, so adding or reordering a field means
 * changing both methods together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Option
import com.bytedance.pony.xspace.network.rpc.common.QuestionType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 题目对象
 */
data class Question(
    @SerializedName("question_id") val questionId: String,
    @SerializedName("content") val content: String,
    @SerializedName("display_content") val displayContent: String,
    @SerializedName("hint_text") val hintText: String,
    @SerializedName("options") val options: List<Option>,
    @SerializedName("answers") val answers: List<Answer>,
    @SerializedName("seq") val seq: Int,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("ques_type") val quesType: QuestionType?,
    @SerializedName("snapshot_id") val snapshotId: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = Creator()
    }

    class Creator : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            // The four strings are written from non-null properties, so the !! fails only on a
            // parcel that writeToParcel did not produce.
            val questionId = parcel.readString()!!
            val content = parcel.readString()!!
            val displayContent = parcel.readString()!!
            val hintText = parcel.readString()!!
            // Each list is prefixed by its size; an empty list writes 0, and the loop then reads
            // nothing.
            val optionsSize = parcel.readInt()
            val options = ArrayList<Option>(optionsSize)
            for (i in 0 until optionsSize) {
                options.add(Option.CREATOR.createFromParcel(parcel))
            }
            val answersSize = parcel.readInt()
            val answers = ArrayList<Answer>(answersSize)
            for (i in 0 until answersSize) {
                answers.add(Answer.CREATOR.createFromParcel(parcel))
            }
            val seq = parcel.readInt()
            // A 0 flag means quesType was null and no name follows, so nothing more is read. A
            // nonzero flag is followed by the enum name, which valueOf turns back into the
            // constant and rejects with an exception if no constant has that name.
            val quesType = parcel.readInt().takeIf { it != 0 }?.let { QuestionType.valueOf(parcel.readString()!!) }
            val snapshotId = parcel.readString()!!

            return Question(questionId, content, displayContent, hintText, options, answers, seq, quesType, snapshotId)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the contract that createFromParcel relies on; the flags argument is
     * not passed on, and nested writes use 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId)
        parcel.writeString(content)
        parcel.writeString(displayContent)
        parcel.writeString(hintText)
        parcel.writeInt(options.size)
        options.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(seq)
        // A null type writes only the 0 flag, while a present type writes 1 and then its name, so
        // the reader takes two values instead of one.
        quesType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(snapshotId)
    }
}
