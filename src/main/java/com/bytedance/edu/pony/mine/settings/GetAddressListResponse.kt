/*
 * Holds one page of address entries together with a status object and a has-more flag, and moves
 * them across an Android Parcel. writeToParcel writes a presence flag, the entry count, each
 * entry, the status and then the flag as an int. Creator.createFromParcel must read these back in
 * exactly that order, because a Parcel has no field names.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetAddressListResponse(
    @SerializedName("address_list") val addresseList: List<AddressInfo>? = emptyList(),
    @SerializedName("status_info") val status: StatusInfo,
    @SerializedName("has_more") val hasMore: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<GetAddressListResponse> {
        override fun createFromParcel(input: Parcel): GetAddressListResponse {
            return GetAddressListResponse(
                if (input.readInt() == 0) {
                    null
                } else {
                    mutableListOf<AddressInfo>().apply {
                        repeat(input.readInt()) {
                            // Entries are written with writeSerializable, so each one is read back
                            // the same way and cast to AddressInfo.
                            add(input.readSerializable() as AddressInfo)
                        }
                    }
                },
                input.readParcelable<StatusInfo>(GetAddressListResponse::class.java.classLoader)!!,
                input.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GetAddressListResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = addresseList
        // A leading flag marks whether the list is present
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                parcel.writeSerializable(it)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(status, flags)
        // Any nonzero int is read back as true.
        parcel.writeInt(if (hasMore) 1 else 0)
    }

}
