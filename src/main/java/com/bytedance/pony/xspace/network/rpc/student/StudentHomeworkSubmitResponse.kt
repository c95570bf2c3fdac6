/*
 * Holds the reply to a homework submission: the question with its correction info, whether it was
 * the last question, and a status. Parceling writes the question, an int for the boolean, then the
 * status, and the Parcel constructor reads them back in that order. Both nested objects share the
 * one parcel position.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudentHomeworkSubmitResponse(
        @SerializedName("question")
        val question: QuestionWithCorrectInfo,
        @SerializedName("is_last_question")
        val isLastQuestion: Boolean,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        QuestionWithCorrectInfo.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        question.writeToParcel(parcel, 0)
        parcel.writeInt(if (isLastQuestion) 1 else 0)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentHomeworkSubmitResponse> {
        override fun createFromParcel(parcel: Parcel): StudentHomeworkSubmitResponse {
            return StudentHomeworkSubmitResponse(parcel)
        }

        override fun newArray(size: Int): Array<StudentHomeworkSubmitResponse?> {
            return arrayOfNulls(size)
        }
    }
}
