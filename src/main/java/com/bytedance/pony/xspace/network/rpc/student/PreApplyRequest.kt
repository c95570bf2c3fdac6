/*
 * Carries a single channel id as the request body, named channel_id for Gson and parceled as one
 * long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PreApplyRequest(
    @SerializedName(value = "channel_id")
    val channelId: Long
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PreApplyRequest> {
        override fun createFromParcel(parcel: Parcel): PreApplyRequest {
            // The payload is only the long that writeToParcel wrote, so one readLong restores it.
            return PreApplyRequest(
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PreApplyRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(channelId)
    }
}
