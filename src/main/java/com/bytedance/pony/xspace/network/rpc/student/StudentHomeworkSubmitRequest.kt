/*
 * Holds the payload for submitting one homework answer: the homework id, the answer node and the
 * time spent. Gson maps it to JSON by the listed names, and the Parcel form is written by hand.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StudentHomeworkSubmitRequest(
        @SerializedName("homework_id")
        val homeworkId: Long,
        @SerializedName("answer_node")
        val answerNode: AnswerNode,
        @SerializedName("cost_time")
        val costTime: Long
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        AnswerNode.CREATOR.createFromParcel(parcel),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(homeworkId)
        answerNode.writeToParcel(parcel, 0)
        parcel.writeLong(costTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentHomeworkSubmitRequest> {
        override fun createFromParcel(parcel: Parcel): StudentHomeworkSubmitRequest {
            return StudentHomeworkSubmitRequest(parcel)
        }

        override fun newArray(size: Int): Array<StudentHomeworkSubmitRequest?> {
            return arrayOfNulls(size)
        }
    }
}
