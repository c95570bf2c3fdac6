/*
 * Wraps a list of addresses and a status record for JSON decoding and parceling. The list goes out
 * as a count followed by each address, then the status, and reading mirrors that order. Each
 * nested type must read exactly what it wrote, or every later field shifts.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AddressListResponse(
    @SerializedName("addresses") val addresses: List<AddressInfo>,
    @SerializedName("status_info") val statusInfo: StatusInfo,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AddressListResponse> {

        override fun createFromParcel(source: Parcel): AddressListResponse =
            AddressListResponse(ArrayList<AddressInfo>().apply {
                    // The count written first says how many AddressInfo records follow, and a
                    // count of zero yields an empty list.
                    repeat(source.readInt()) {
                        add(AddressInfo.CREATOR.createFromParcel(source))
                    }
                }, StatusInfo.CREATOR.createFromParcel(source))

        override fun newArray(size: Int): Array<AddressListResponse?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        addresses.let {
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest, 0)
            }
        }
        statusInfo.writeToParcel(dest, 0)
    }

    override fun describeContents(): Int = 0
}
