/*
 * Carries the result of creating an address: an optional new address id plus status info,
 * parcelled in a fixed order with the id first.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 *收货地址——创建
 */
data class CreateAddressResponse(
    @SerializedName("address_id") val addressId: Long?,
    @SerializedName("status_info") val statusInfo: StatusInfo ): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        // A nullable Long is stored as a presence int, followed by the value only when it is
        // present. For example, id 42 writes 1 then 42, while null writes only 0.
        if (addressId != null) {
            dest.writeInt(1)
            dest.writeLong(addressId)
        } else {
            dest.writeInt(0)
        }
        statusInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateAddressResponse> = object : Parcelable.Creator<CreateAddressResponse> {
            override fun createFromParcel(src: Parcel): CreateAddressResponse {
                return CreateAddressResponse(
                    addressId =if (src.readInt() != 0) src.readLong() else null,
                    statusInfo = StatusInfo.CREATOR.createFromParcel(src)
                )
            }

            override fun newArray(size: Int): Array<CreateAddressResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
