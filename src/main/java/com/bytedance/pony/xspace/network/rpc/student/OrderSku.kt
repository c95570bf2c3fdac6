/*
 * Carries an order's SKU id and count, filled by Gson from sku_id and num and passed between
 * Android components as a Parcel; the Parcel constructor reads fields in the order writeToParcel
 * writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderSku(

    /**
     * sku_id
     */
    @SerializedName("sku_id")
    val skuId: String,
    /**
     * num
     */
    @SerializedName("num")
    val num: Int

) : Parcelable {

    /**
     * A null string read for the id throws NullPointerException through the !! check.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(skuId)
        writeInt(num)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderSku> = object : Parcelable.Creator<OrderSku> {
            override fun createFromParcel(source: Parcel): OrderSku = OrderSku(source)
            override fun newArray(size: Int): Array<OrderSku?> = arrayOfNulls(size)
        }
    }
}
