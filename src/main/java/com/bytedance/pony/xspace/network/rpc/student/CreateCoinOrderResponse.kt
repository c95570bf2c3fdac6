/*
 * Carries the result of creating a coin order: an optional order id and a status block, mapped
 * from JSON keys by Gson and passed across Android parcels. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: the id flag and id first,
 * then the status.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateCoinOrderResponse(
    @SerializedName("order_id")
    val orderId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A presence flag comes before the id. An id of 42 writes 1 then 42, while null writes
            // only 0, so the reader knows whether a long follows.
            if (orderId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(orderId)
            }
            statusInfo.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateCoinOrderResponse> {
        override fun createFromParcel(parcel: Parcel): CreateCoinOrderResponse {
            return CreateCoinOrderResponse(
                parcel.readInt().run {
                    if (this != 0) {
                        parcel.readLong()
                    } else {
                        null
                    }
                },
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CreateCoinOrderResponse?> {
            return arrayOfNulls(size)
        }
    }

}
