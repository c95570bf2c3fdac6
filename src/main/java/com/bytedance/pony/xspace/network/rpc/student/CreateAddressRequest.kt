/*
 * Wraps one IAddressInfo as the body of an address-creation request. Parcelling only delegates to
 * IAddressInfo's own writeToParcel and CREATOR, so this class adds nothing of its own to the
 * stream.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *收货地址——创建
 */
data class CreateAddressRequest(
    @SerializedName("address_info") val addressInfo: IAddressInfo ): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        // The flags are passed as 0 instead of forwarding flag, so the nested object never sees
        // the caller's write flags.
        addressInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateAddressRequest> = object : Parcelable.Creator<CreateAddressRequest> {
            override fun createFromParcel(src: Parcel): CreateAddressRequest {
                return CreateAddressRequest(
                    addressInfo = IAddressInfo.CREATOR.createFromParcel(src)
                )
            }

            override fun newArray(size: Int): Array<CreateAddressRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
