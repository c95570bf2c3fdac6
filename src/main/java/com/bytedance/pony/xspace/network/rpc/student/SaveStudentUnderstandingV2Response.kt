/*
 * Wraps the StatusInfo returned by the save-understanding call so it can be parsed from JSON and
 * passed through a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class SaveStudentUnderstandingV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    /**
     * The parcel holds no data of the wrapper's own. StatusInfo's creator reads from the current
     * position, which matches writeToParcel, since that writes only statusInfo.
     */
    constructor(parcel: Parcel) : this(
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaveStudentUnderstandingV2Response> {
        override fun createFromParcel(parcel: Parcel): SaveStudentUnderstandingV2Response {
            return SaveStudentUnderstandingV2Response(parcel)
        }

        override fun newArray(size: Int): Array<SaveStudentUnderstandingV2Response?> {
            return arrayOfNulls(size)
        }
    }
}
