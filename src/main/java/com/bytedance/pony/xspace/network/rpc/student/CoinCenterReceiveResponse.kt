/*
 * Wraps the claim reply, which holds only a StatusInfo, so its Parcel form is exactly the
 * StatusInfo's own written fields.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CoinCenterReceiveResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // All of the work goes to StatusInfo.writeToParcel; createFromParcel reverses it
            // through StatusInfo.CREATOR, with no flag or count written around it.
            statusInfo.writeToParcel(this, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinCenterReceiveResponse> {
        override fun createFromParcel(parcel: Parcel): CoinCenterReceiveResponse {
            return CoinCenterReceiveResponse(
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CoinCenterReceiveResponse?> {
            return arrayOfNulls(size)
        }
    }
}
