/*
 * Carries an order's detail reply, with fields mapped from JSON by Gson through the serialized
 * names, and flattens it into an Android Parcel. writeToParcel and the Parcel constructor must
 * agree field by field, in this order: the order, an address presence flag, the sku count and
 * skus, a discounts presence flag with its count and items, the timestamp, then the status.
 * CREATOR rebuilds instances by delegating to that constructor.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderDetailResponse(
    @SerializedName("order")
    val order: BaseOrder,
    @SerializedName("address")
    val address: AddressInfo?,
    @SerializedName("skus")
    val skus: List<BaseSku>,
    @SerializedName("discounts")
    val discounts: List<Discount>?,
    @SerializedName("current_timestamp")
    val currentTimestamp: Long,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        BaseOrder.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) AddressInfo.CREATOR.createFromParcel(parcel) else null,
        mutableListOf<BaseSku>().apply {
            // The count written first decides how many skus are read, so an empty list writes 0
            // and reads back as an empty list.
            repeat(parcel.readInt()) {
                add(BaseSku.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) {
            mutableListOf<Discount>().apply {
                repeat(parcel.readInt()) {
                    add(Discount.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readLong(),
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are always written with flags 0, whatever flags this method receives.
        order.writeToParcel(parcel, 0)
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(skus.size)
        skus.forEach {
            it.writeToParcel(parcel, 0)
        }
        if (discounts != null) {
            parcel.writeInt(1)
            parcel.writeInt(discounts.size)
            discounts.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(currentTimestamp)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderDetailResponse> {
        override fun createFromParcel(parcel: Parcel): OrderDetailResponse {
            return OrderDetailResponse(parcel)
        }

        override fun newArray(size: Int): Array<OrderDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
