/*
 * Carries the id of an address to delete under the Gson key address_id, and parcels as that single
 * long so it can pass between Android components.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeleteAddressRequest(@SerializedName("address_id")val addressId: Long) : Parcelable {
    /**
     * Reads back the one long that writeToParcel writes, so the two must change together if a
     * field is added.
     */
    constructor(parcel: Parcel) : this(parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(addressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteAddressRequest> {
        override fun createFromParcel(parcel: Parcel): DeleteAddressRequest {
            return DeleteAddressRequest(parcel)
        }

        override fun newArray(size: Int): Array<DeleteAddressRequest?> {
            return arrayOfNulls(size)
        }
    }
}
