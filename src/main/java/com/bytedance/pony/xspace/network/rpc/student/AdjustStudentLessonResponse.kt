/*
 * Wraps the reply to a lesson adjustment: an optional study message and a status declared
 * non-null. Gson maps it from JSON, and it is parcelable so it can be handed between Android
 * components.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AdjustStudentLessonResponse(@SerializedName("study_message") val studyMessage: String?,
                                       @SerializedName("status_info") val statusInfo: StatusInfo) :
        Parcelable {
    /**
     * Reads the message first and then the status, matching writeToParcel. Swapping either side
     * would make StatusInfo parse the message's bytes.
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

    companion object CREATOR : Parcelable.Creator<AdjustStudentLessonResponse> {
        override fun createFromParcel(parcel: Parcel): AdjustStudentLessonResponse {
            return AdjustStudentLessonResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdjustStudentLessonResponse?> {
            return arrayOfNulls(size)
        }
    }
}
