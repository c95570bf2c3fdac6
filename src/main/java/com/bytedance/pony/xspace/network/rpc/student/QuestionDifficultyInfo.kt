/*
 * Pairs an optional difficulty feedback type with a content string, and Gson maps it to JSON with
 * the type going through EnumIntSerializer. In the parcel it is a presence flag, the enum name
 * when the type is present, and then the content string. writeToParcel and
 * Creator.createFromParcel must keep that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.QuestionDifficultyFeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 题目难度反馈信息
 */
data class QuestionDifficultyInfo(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_difficulty_type")
    val questionDifficultyType: QuestionDifficultyFeedbackType?,
    @SerializedName("content") val content: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionDifficultyInfo> = Creator()
    }

    class Creator : Parcelable.Creator<QuestionDifficultyInfo> {
        override fun createFromParcel(parcel: Parcel): QuestionDifficultyInfo {
            // When the flag is 0 the type is null and the next string is the content, not an enum
            // name; reading a name in that case would shift every later read.
            val questionDifficultyType =
                parcel.readInt().takeIf { it != 0 }?.let { QuestionDifficultyFeedbackType.valueOf(parcel.readString()!!) }
            val content = parcel.readString()!!
            return QuestionDifficultyInfo(questionDifficultyType, content)
        }

        override fun newArray(size: Int): Array<QuestionDifficultyInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present type writes 1 and its name, and a null type writes only 0, so the parcel holds
        // either three values or two.
        questionDifficultyType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(content)
    }
}
