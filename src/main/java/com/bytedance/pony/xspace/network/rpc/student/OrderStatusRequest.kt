/*
 * Wraps the order id sent as order_id when asking for an order's status, and can be written to and
 * rebuilt from a Parcel holding that single string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderStatusRequest(

    /**
     * order_id
     */
    @SerializedName("order_id")
    val orderId: String

) : Parcelable {

    /**
     * The !! makes a null id string in the Parcel throw NullPointerException instead of building a
     * request.
     */
    constructor(source: Parcel) : this(
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(orderId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderStatusRequest> = object : Parcelable.Creator<OrderStatusRequest> {
            override fun createFromParcel(source: Parcel): OrderStatusRequest = OrderStatusRequest(source)
            override fun newArray(size: Int): Array<OrderStatusRequest?> = arrayOfNulls(size)
        }
    }
}
