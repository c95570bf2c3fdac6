/*
 * A reply holding an optional studyMessage and a required StatusInfo, bound to JSON by Gson. It is
 * parcelled as the string followed by StatusInfo's own bytes, and the Parcel constructor reads
 * them back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class SyncStudentLessonResponse(
    @SerializedName("study_message")
    val studyMessage: String?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(studyMessage)
            // StatusInfo is non-null, so it needs no presence flag. Its bytes follow the string
            // directly.
            statusInfo.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<SyncStudentLessonResponse> {
        override fun createFromParcel(parcel: Parcel): SyncStudentLessonResponse {
            return SyncStudentLessonResponse(parcel)
        }

        override fun newArray(size: Int): Array<SyncStudentLessonResponse?> {
            return arrayOfNulls(size)
        }
    }
}
