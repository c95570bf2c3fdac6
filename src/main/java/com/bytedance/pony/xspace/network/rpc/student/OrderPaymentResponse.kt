/*
 * Carries the cash desk parameters returned for a payment: a string map, a url and the status,
 * named for Gson and made Parcelable. The map is stored as its size followed by alternating key
 * and value strings. The constructor rebuilds the map in that order before it reads the url and
 * the status.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderPaymentResponse(
    @SerializedName("cash_desk_params_map")
    val cashDeskParamsMap: Map<String, String>,
    @SerializedName("cash_desk_params_url")
    val cashDeskParamsUrl: String,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableMapOf<String, String>().apply {
                // The range evaluates readInt once, so the count is read a single time before the
                // pairs. Each put reads the key before the value, and a duplicate key keeps the
                // later value.
                for (i in 0 until parcel.readInt()) {
                    put(parcel.readString()!!, parcel.readString()!!)
                }
        },
        parcel.readString()!!,
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cashDeskParamsMap.size)
        // Entries are written in the map's iteration order, and mutableMapOf keeps insertion order
        // when they are read back.
        cashDeskParamsMap.forEach { key, value ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeString(cashDeskParamsUrl)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderPaymentResponse> {
        override fun createFromParcel(parcel: Parcel): OrderPaymentResponse {
            return OrderPaymentResponse(parcel)
        }

        override fun newArray(size: Int): Array<OrderPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
