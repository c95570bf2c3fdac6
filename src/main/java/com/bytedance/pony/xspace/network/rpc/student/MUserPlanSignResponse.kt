/*
 * Wraps only the StatusInfo returned when signing user plans; the parcel form is exactly
 * StatusInfo's own, so writeToParcel delegates to it and CREATOR reads it back with
 * StatusInfo.CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class MUserPlanSignResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MUserPlanSignResponse> {
            override fun createFromParcel(parcel: Parcel) = MUserPlanSignResponse(
                StatusInfo.CREATOR.createFromParcel(parcel)
            )

            // Fills an array of the requested size with nulls, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<MUserPlanSignResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
