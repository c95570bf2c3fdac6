/*
 * Carries the request for creating an order. The Gson annotations set its JSON field names, and
 * the two enum fields are converted through EnumIntSerializer. The same data can also pass between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so any change to one must be
 * mirrored in the other. Enums are parcelled by constant name, not by the integer used in JSON.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.OrderOrigin
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class OrderCreateRequest(
    @SerializedName("skus")
    val skus: List<OrderSku>,
    @SerializedName("dedup_key")
    val dedupKey: String,
    @SerializedName("channel_id")
    val channelId: Long,
    @SerializedName("origin")
    @JsonAdapter(EnumIntSerializer::class)
    val origin: OrderOrigin?,
    @SerializedName("suit")
    val suit: OrderSuit? = null,
    @SerializedName("address_info")
    val addressInfo: AddressInfo? = null,
    @SerializedName("coupon_user_id")
    val couponUserId: Long? = null,
    @SerializedName("pay_type")
    @JsonAdapter(EnumIntSerializer::class)
    val payType: PaymentType? = null
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The sku count is written first so the reader knows how many OrderSku records follow. For
        // example, two skus write 2 followed by each sku's own fields.
        dest.writeInt(skus.size)
        skus.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeString(dedupKey)
        dest.writeLong(channelId)
        // Each nullable field is preceded by a presence flag. A 0 means null and nothing more is
        // written; a 1 means the value follows.
        if (origin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // If the stored name is not a constant of OrderOrigin, enumValueOf on the reading side
            // throws IllegalArgumentException.
            dest.writeString(origin.name)
        }
        if (suit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            suit.writeToParcel(dest, 0)
        }
        if (addressInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            addressInfo.writeToParcel(dest, 0)
        }
        if (couponUserId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(couponUserId)
        }
        if (payType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(payType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderCreateRequest> = object : Parcelable.Creator<OrderCreateRequest> {
            override fun createFromParcel(source: Parcel): OrderCreateRequest = OrderCreateRequest(
                ArrayList<OrderSku>().apply {
                    // This counts down from the written size, so a size of 0 yields an empty list.
                    var size = source.readInt()
                    while (size != 0) {
                        add(OrderSku.CREATOR.createFromParcel(source))
                        size--
                    }
                },
                source.readString()!!,
                source.readLong(),
                if (source.readInt() == 0) null else enumValueOf<OrderOrigin>(source.readString()!!),
                if (source.readInt() == 0) null else OrderSuit.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else AddressInfo.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else source.readLong(),
                if (source.readInt() == 0) null else enumValueOf<PaymentType>(source.readString()!!)
            )

            override fun newArray(size: Int): Array<OrderCreateRequest?> = arrayOfNulls(size)
        }
    }
}
