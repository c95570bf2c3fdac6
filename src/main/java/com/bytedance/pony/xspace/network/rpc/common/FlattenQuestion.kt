/*
 * Carries one answer slot of a question, with its answer id, type, resources, hint, remark and two
 * position indices, as parsed by Gson and passed through Android Parcels. writeToParcel and
 * Creator.createFromParcel mirror each other field by field, so adding or reordering a field needs
 * the same change in both.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FlattenQuestion(
    @SerializedName("answer_id")
    val answerId: Long,
    @SerializedName("answer_type")
    val answerType: Int?,
    @SerializedName("answer_res")
    val answerRes: List<String>?,
    @SerializedName("hint")
    val hint: String?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("mini_question_index")
    val miniQuestionIndex: Int,
    @SerializedName("little_question_index")
    val littleQuestionIndex: Int
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FlattenQuestion> = Creator()
    }

    class Creator : Parcelable.Creator<FlattenQuestion> {
        override fun createFromParcel(parcel: Parcel): FlattenQuestion {
            return FlattenQuestion(
                    parcel.readLong(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FlattenQuestion>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(answerId)
        // answerType is nullable, so a 1 or 0 flag goes first and the int follows only on 1; the
        // reader checks the flag the same way before calling readInt.
        parcel.writeInt(if (answerType != null) 1 else 0)
        if (answerType != null) {
            parcel.writeInt(answerType)
        }
        // writeStringList records a null list as null and createStringArrayList returns null for
        // it, so answerRes needs no separate flag.
        parcel.writeStringList(answerRes)
        parcel.writeString(hint)
        parcel.writeString(remark)
        parcel.writeInt(miniQuestionIndex)
        parcel.writeInt(littleQuestionIndex)
    }
}
