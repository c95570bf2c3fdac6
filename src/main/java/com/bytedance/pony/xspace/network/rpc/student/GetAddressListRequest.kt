/*
 * Holds the optional paging offset and limit for an address-list request. In a Parcel they are
 * stored as two flag-plus-value pairs, offset first, which createFromParcel reads back in the same
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetAddressListRequest(
    @SerializedName("offset") val offset: Int? = null,
    @SerializedName("limit") val limit: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each null field takes one int (0) and each set field takes two (1, then the value). An
     * offset of 0 is written as 1 then 0, so it stays distinct from a missing offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (offset != null) {
            parcel.writeInt(1)
            parcel.writeInt(offset)
        } else {
            parcel.writeInt(0)
        }
        if (limit != null) {
            parcel.writeInt(1)
            parcel.writeInt(limit)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetAddressListRequest> {
        override fun createFromParcel(parcel: Parcel): GetAddressListRequest {
            var offsetImpl: Int?
            if (parcel.readInt() != 0) {
                offsetImpl = parcel.readInt()
            } else {
                offsetImpl = null
            }
            var limitImpl: Int?
            if (parcel.readInt() != 0) {
                limitImpl = parcel.readInt()
            } else {
                limitImpl = null
            }
            return GetAddressListRequest(offsetImpl, limitImpl)
        }

        override fun newArray(size: Int): Array<GetAddressListRequest?> {
            return arrayOfNulls(size)
        }
    }
}
