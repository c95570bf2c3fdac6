/*
 * Carries one page of address entries, a more-pages flag and status info for an address-list
 * reply. They are parcelled in a fixed order: list flag, count and entries, then a hasMore flag
 * and value, then StatusInfo. createFromParcel must read the fields in exactly this order, because
 * a Parcel holds no field names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetAddressListResponse(
    @SerializedName("address_list") val addressList: List<IAddressInfo>?,
    @SerializedName("has_more") val hasMore: Boolean?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (addressList != null) {
            parcel.writeInt(1)
            parcel.writeInt(addressList.size)
            for (elem in addressList) {
                elem.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // The Boolean? needs two ints: a presence flag, then 1 or 0 for true or false. This gives
        // three states: absent, false and true.
        if (hasMore != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasMore) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetAddressListResponse> {
        override fun createFromParcel(parcel: Parcel): GetAddressListResponse {
            var addressListImpl: ArrayList<IAddressInfo>?
            if (parcel.readInt() != 0) {
                var addressListImplLen = parcel.readInt()
                addressListImpl = ArrayList<IAddressInfo>(addressListImplLen)
                // The post-decrement runs the body exactly the written count of times. A count of
                // 2 checks 2 and 1, then stops when it reads 0.
                while (0 != addressListImplLen--) {
                    addressListImpl.add(IAddressInfo.CREATOR.createFromParcel(parcel))
                }
            } else {
                addressListImpl = null
            }
            var hasMoreImpl: Boolean?
            if (parcel.readInt() != 0) {
                hasMoreImpl = parcel.readInt() != 0
            } else {
                hasMoreImpl = null
            }
            var statusInfoImpl = StatusInfo.CREATOR.createFromParcel(parcel)
            return GetAddressListResponse(
                addressListImpl, hasMoreImpl,
                statusInfoImpl!!
            )
        }

        override fun newArray(size: Int): Array<GetAddressListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
