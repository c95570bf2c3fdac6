/*
 * Holds one question's submitted answers as a tree, where each node may nest sub-question nodes,
 * and carries it both through Gson, using the snake_case keys on each property, and through an
 * Android Parcel. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them, and each nullable list or enum is preceded by a 1 or 0 presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.QuestionType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AnswerNode constructor(
    @SerializedName("question_id")
    val questionId: String,
    @SerializedName("sub_index")
    val subIndex: Int,
    @SerializedName("answers")
    val answers: List<Answer>,
    @SerializedName("sub_answers")
    val subAnswers: List<AnswerNode>?,
    @SerializedName("ans_images")
    val ansImages: List<AnswerImage>?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_type")
    val questionType: QuestionType?,
    @SerializedName("snapshot_id")
    val snapshotId: String
) : Parcelable {
    /**
     * Rebuilds a node from the layout writeToParcel produces; if the questionId or snapshotId
     * string reads back null, the !! throws NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        mutableListOf<Answer>().apply {
            // The count comes first, then that many Answer records; a count of 0 yields an empty
            // mutable list.
            repeat(parcel.readInt()) {
                add(Answer.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) {
            // Runs only when the presence flag was non-zero, then recurses through CREATOR, e.g.
            // flag 1 and count 2 read two child AnswerNode records in turn.
            mutableListOf<AnswerNode>().apply {
                repeat(parcel.readInt()) {
                    add(AnswerNode.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            mutableListOf<AnswerImage>().apply {
                repeat(parcel.readInt()) {
                    add(AnswerImage.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            // The type is stored by constant name, so valueOf throws IllegalArgumentException if
            // the name matches no QuestionType constant.
            QuestionType.valueOf(parcel.readString()!!)
        } else null,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(questionId)
            writeInt(subIndex)
            writeInt(answers.size)
            answers.forEach { it.writeToParcel(this, 0) }
            // An empty list writes 1 then 0, while null writes a single 0, so the reader gets back
            // an empty list or null exactly as written.
            if (subAnswers != null) {
                writeInt(1)
                writeInt(subAnswers.size)
                subAnswers.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
            if (ansImages != null) {
                writeInt(1)
                writeInt(ansImages.size)
                ansImages.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
            if (questionType != null) {
                writeInt(1)
                writeString(questionType.name)
            } else {
                writeInt(0)
            }
            writeString(snapshotId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up to
         * rebuild instances.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnswerNode> {
            override fun createFromParcel(parcel: Parcel) = AnswerNode(parcel)

            override fun newArray(size: Int) = arrayOfNulls<AnswerNode>(size)
        }
    }
}
