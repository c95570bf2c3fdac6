/*
 * Identifies one purchased item by product id, SKU id and quantity, for Gson and Parcel transport.
 * Fields are parcelled as two longs and then an int, and the Parcel constructor reads them back in
 * that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProductInfo (
    //商品id
    @SerializedName("spu_id")
    val spuId: Long ,
    //sku
    @SerializedName("sku_id")
    val skuId: Long,
    //数量
    @SerializedName("num")
    val num: Int
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(spuId)
        parcel.writeLong(skuId)
        // num is an Int, so it takes an int slot rather than a long slot like the ids.
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(parcel: Parcel): ProductInfo {
            return ProductInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }

}
