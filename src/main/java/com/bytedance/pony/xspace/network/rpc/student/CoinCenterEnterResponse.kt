/*
 * Carries the coin center entry reply: an optional Coin plus a required StatusInfo, mapped from
 * JSON by Gson and passed through an Android Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CoinCenterEnterResponse(
    @SerializedName("coin")
    val coin: Coin?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // A flag of 1 is followed by the Coin's own fields; a flag of 0 marks a null coin.
            coin?.let { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0)
            statusInfo.writeToParcel(this, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinCenterEnterResponse> {
        override fun createFromParcel(parcel: Parcel): CoinCenterEnterResponse {
            return CoinCenterEnterResponse(
                parcel.readInt().takeIf { it != 0 }?.let { Coin.CREATOR.createFromParcel(parcel) },
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CoinCenterEnterResponse?> {
            return arrayOfNulls(size)
        }
    }
}
