/*
 * Wraps the StatusInfo returned after an address deletion, read from the JSON key status_info, and
 * parcels by handing the whole parcel to StatusInfo's own write and read methods.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class DeleteAddressResponse(@SerializedName("status_info")val statusInfo: StatusInfo) : Parcelable {
    /**
     * Nothing is written before or after the StatusInfo, so this constructor depends on
     * StatusInfo.CREATOR reading exactly what StatusInfo.writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteAddressResponse> {
        override fun createFromParcel(parcel: Parcel): DeleteAddressResponse {
            return DeleteAddressResponse(parcel)
        }

        override fun newArray(size: Int): Array<DeleteAddressResponse?> {
            return arrayOfNulls(size)
        }
    }
}
