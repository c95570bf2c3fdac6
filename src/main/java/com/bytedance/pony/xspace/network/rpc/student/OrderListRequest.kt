/*
 * Holds the paging limit and offset, sent as JSON keys through Gson and carried in a Parcel as two
 * ints.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderListRequest(
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("offset")
    val offset: Int
) : Parcelable {
    /**
     * Reads limit then offset, the same order writeToParcel writes them, so swapping either side
     * would silently swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeInt(offset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderListRequest> {
        override fun createFromParcel(parcel: Parcel): OrderListRequest {
            return OrderListRequest(parcel)
        }

        override fun newArray(size: Int): Array<OrderListRequest?> {
            return arrayOfNulls(size)
        }
    }
}
