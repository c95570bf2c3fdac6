/*
 * Wraps the StatusInfo returned after submitting student behavior data, read from the status_info
 * JSON key and passable as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateStudentBehaviorDataResponse(
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel holds nothing but StatusInfo's own fields, so this write and the
        // StatusInfo.CREATOR call in the constructor must agree on that layout.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateStudentBehaviorDataResponse> {
        override fun createFromParcel(parcel: Parcel): CreateStudentBehaviorDataResponse {
            return CreateStudentBehaviorDataResponse(parcel)
        }

        override fun newArray(size: Int): Array<CreateStudentBehaviorDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
