/*
 * Wraps the reply to a student plan adjustment: an optional study message and a status declared
 * non-null. Both the JSON keys and the Parcel layout match AdjustStudentLessonResponse, writing
 * the message before the status.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AdjustStudentPlanResponse(@SerializedName("study_message") val studyMessage: String?,
                                     @SerializedName("status_info") val statusInfo: StatusInfo) :
        Parcelable {
    /**
     * Reads in the order writeToParcel writes: a string that may be null, then the StatusInfo
     * record.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(studyMessage)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdjustStudentPlanResponse> {
        override fun createFromParcel(parcel: Parcel): AdjustStudentPlanResponse {
            return AdjustStudentPlanResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdjustStudentPlanResponse?> {
            return arrayOfNulls(size)
        }
    }
}
