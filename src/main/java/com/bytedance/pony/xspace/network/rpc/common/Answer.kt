/*
 * Describes one answer entry that Gson reads from snake_case JSON keys and that is copied field by
 * field into a Parcel. Only answerId is non-null. The three nullable Ints are each written as a
 * presence flag followed by the value, while the nullable strings and string list use Parcel's own
 * null markers. createFromParcel reads everything back in the same sequence.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Answer(
    @SerializedName("answer_id")
    val answerId: Long,
    @SerializedName("answer_type")
    val answerType: Int?,
    @SerializedName("answer_res")
    val answerRes: List<String>?,
    @SerializedName("option_id")
    val optionId: Int?,
    @SerializedName("hint")
    val hint: String?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("answer_group_id")
    val answerGroupId: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(answerId)
        // For answerType 3 the parcel gets 1 and 3, and for null it gets 0 alone.
        if (answerType != null) {
            dest.writeInt(1)
            dest.writeInt(answerType)
        } else {
            dest.writeInt(0)
        }
        // A null answerRes is written as a null marker and comes back as null from
        // createStringArrayList, so no !! is applied when reading.
        dest.writeStringList(answerRes)
        if (optionId != null) {
            dest.writeInt(1)
            dest.writeInt(optionId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(hint)
        dest.writeString(remark)
        if (answerGroupId != null) {
            dest.writeInt(1)
            dest.writeInt(answerGroupId)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        /**
         * Every read must match the write order above, so a new field has to go in the same
         * position in both methods.
         */
        override fun createFromParcel(inParcel: Parcel): Answer {
            val answerId = inParcel.readLong()
            val answerType = if (inParcel.readInt() != 0) {
                inParcel.readInt()
            } else {
                null
            }
            // May be null, matching the nullable answerRes.
            val answerRes = inParcel.createStringArrayList()
            val optionId = if (inParcel.readInt() != 0) {
                inParcel.readInt()
            } else {
                null
            }
            val hint = inParcel.readString()
            val remark = inParcel.readString()
            // The last flag-and-value pair, which mirrors the final block of writeToParcel.
            val answerGroupId = if (inParcel.readInt() != 0) {
                inParcel.readInt()
            } else {
                null
            }
            return Answer(answerId, answerType, answerRes, optionId, hint, remark, answerGroupId)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
