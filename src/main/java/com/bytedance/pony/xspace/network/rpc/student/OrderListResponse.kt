/*
 * Holds one page of orders with the total count, a has-more flag and the status, parsed from JSON
 * through Gson names and made Parcelable. The Parcel layout is the total, hasMore as an int, the
 * order count followed by each order, then the status, and the constructor reads them in exactly
 * that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderListResponse(
    @SerializedName("total")
    val total: Int,
    @SerializedName("has_more")
    val hasMore: Boolean,
    @SerializedName("orders")
    val orders: List<BaseOrder>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        mutableListOf<BaseOrder>().apply {
            // The size must be read before the loop, because each BaseOrder then consumes its own
            // bytes directly after it.
            val size = parcel.readInt()
            repeat(size) {
                add(BaseOrder.CREATOR.createFromParcel(parcel))
            }
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(if (hasMore) 1 else 0)
        parcel.writeInt(orders.size)
        orders.forEach {
            it.writeToParcel(parcel, 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderListResponse> {
        override fun createFromParcel(parcel: Parcel): OrderListResponse {
            return OrderListResponse(parcel)
        }

        override fun newArray(size: Int): Array<OrderListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
