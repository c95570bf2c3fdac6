/*
 * Holds a phone string, a verified code and a status info. It parcels them as two strings followed
 * by the status info's own parcel form, and the constructor reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class VisitorVirtualPhoneResponse(
    @SerializedName("phone")
    val phone: String,

    @SerializedName("verified_code")
    val verifiedCode: String,

    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(verifiedCode)
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<VisitorVirtualPhoneResponse> {
        override fun createFromParcel(parcel: Parcel): VisitorVirtualPhoneResponse {
            return VisitorVirtualPhoneResponse(parcel)
        }

        override fun newArray(size: Int): Array<VisitorVirtualPhoneResponse?> {
            return arrayOfNulls(size)
        }
    }
}
