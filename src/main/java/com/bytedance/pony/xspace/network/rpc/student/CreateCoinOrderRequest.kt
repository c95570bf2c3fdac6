/*
 * Builds the coin order request: a product list plus an optional receiver address and pay price,
 * both null by default. Parcelling writes the list as a count followed by each ProductInfo. It
 * then writes each optional field as a 1 or 0 presence int, followed by its value when present,
 * and createFromParcel reads everything back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *课程购买——购买金币
 */
data class CreateCoinOrderRequest(
        @SerializedName("product_list") val productList: List<ProductInfo>,
        @SerializedName("receiver_address") val receiverAddress: ReceiverAddress? = null,
        @SerializedName("pay_price") val payPrice: Int? = null): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeInt(productList.size)
        for (element in productList) {
            element.writeToParcel(dest, 0)
        }
        // For example, a productList of 2 items with no address and a payPrice of 300 produces the
        // stream 2, item, item, 0, 1, 300.
        if (receiverAddress != null) {
            dest.writeInt(1)
            receiverAddress.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (payPrice != null) {
            dest.writeInt(1)
            dest.writeInt(payPrice!!)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateCoinOrderRequest> = object : Parcelable.Creator<CreateCoinOrderRequest> {
            override fun createFromParcel(src: Parcel): CreateCoinOrderRequest {
                // An empty list writes a count of 0, and this loop then runs zero times.
                val productListSize = src.readInt()
                val productList = mutableListOf<ProductInfo>()
                for (i in 0 until productListSize) {
                    productList += ProductInfo.CREATOR.createFromParcel(src)
                }
                val receiverAddress = if (src.readInt() != 0) ReceiverAddress.CREATOR.createFromParcel(src) else null
                // Each presence int is read before the value it guards, and skipping one would
                // shift every later read.
                val payPrice = if (src.readInt() != 0) src.readInt() else null
                return CreateCoinOrderRequest(
                        productList = productList,
                        receiverAddress = receiverAddress,
                        payPrice = payPrice)
            }

            override fun newArray(size: Int): Array<CreateCoinOrderRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
