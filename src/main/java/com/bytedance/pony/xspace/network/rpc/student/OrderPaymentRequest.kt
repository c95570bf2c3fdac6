/*
 * Describes a request to pay for an order: the order id, an optional payment type that Gson writes
 * through EnumIntSerializer, and an optional return url that defaults to null. For Parcel
 * transport the type is stored as its enum name behind a presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class OrderPaymentRequest(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: PaymentType?,
    @SerializedName("ret_url")
    val retUrl: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            // valueOf throws IllegalArgumentException if the stored name does not match a current
            // PaymentType constant.
            PaymentType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(retUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderPaymentRequest> {
        override fun createFromParcel(parcel: Parcel): OrderPaymentRequest {
            return OrderPaymentRequest(parcel)
        }

        override fun newArray(size: Int): Array<OrderPaymentRequest?> {
            return arrayOfNulls(size)
        }
    }
}
