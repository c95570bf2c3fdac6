/*
 * Wraps the single order id used to request an order's details, sent as order_id in JSON. The id
 * is parcelled as one string, and createFromParcel reads it back with !!, so a parcel holding null
 * there throws NullPointerException.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderDetailRequest(
    @SerializedName("order_id")
    val orderId: String
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<OrderDetailRequest> = object : android.os.Parcelable.Creator<OrderDetailRequest> {
            override fun createFromParcel(source: Parcel): OrderDetailRequest = OrderDetailRequest(
                source.readString()!!
            )

            override fun newArray(size: Int): Array<OrderDetailRequest?> = arrayOfNulls(size)
        }
    }
}
