/*
 * Describes a purchasable SKU with an id, a name, original and current prices and a card image,
 * converted from JSON by Gson and passed between Android components as a Parcelable. Every field
 * is non-null, so the parcel carries no presence flags.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class ApplePhysicalSku constructor(
    @SerializedName("sku_id")
    val skuId: String,
    @SerializedName("sku_name")
    val skuName: String,
    @SerializedName("origin_price")
    val originPrice: Int,
    @SerializedName("current_price")
    val currentPrice: Int,
    @SerializedName("card_pic")
    val cardPic: Image
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; a null id or name string fails at the
     * !!, and the image record must follow the two prices.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        Image.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(skuId)
            writeString(skuName)
            writeInt(originPrice)
            writeInt(currentPrice)
            cardPic.writeToParcel(this, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplePhysicalSku> {
            override fun createFromParcel(parcel: Parcel) = ApplePhysicalSku(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ApplePhysicalSku>(size)
        }
    }
}
