/*
 * Holds the satisfaction info reply, two optional booleans plus a required StatusInfo, which Gson
 * reads through the snake_case keys and which can be copied through an Android Parcel. Each
 * Boolean? takes either one int (0, absent) or two ints (1, then 1 or 0 for the value), so null,
 * false and true stay distinct; for example false is written as 1, 0. StatusInfo is written last
 * through its own writeToParcel and read back last with its CREATOR, so both sides must keep it at
 * the end.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetStudentSatisfactionInfoResponse(
    @SerializedName("lesson_feedback")
    val lessonFeedback: Boolean?,
    @SerializedName("reach_difficulty_feedback_limit")
    val reachDifficultyFeedbackLimit: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (lessonFeedback == null) 0 else 1)
        if (lessonFeedback != null) {
            parcel.writeInt(if (lessonFeedback) 1 else 0)
        }
        parcel.writeInt(if (reachDifficultyFeedbackLimit == null) 0 else 1)
        if (reachDifficultyFeedbackLimit != null) {
            parcel.writeInt(if (reachDifficultyFeedbackLimit) 1 else 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetStudentSatisfactionInfoResponse> {
        override fun createFromParcel(parcel: Parcel): GetStudentSatisfactionInfoResponse {
            return GetStudentSatisfactionInfoResponse(
                lessonFeedback = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else null,
                reachDifficultyFeedbackLimit = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else null,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetStudentSatisfactionInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
