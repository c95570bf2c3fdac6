/*
 * Wraps the single SKU id a union-sell request needs, sent as the JSON key sku_id and parcelled as
 * one string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnionSellResqust(
    @SerializedName("sku_id")
    val skuId: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skuId)
    }

    companion object CREATOR : Parcelable.Creator<UnionSellResqust> {
        override fun createFromParcel(parcel: Parcel): UnionSellResqust {
            // The !! throws NullPointerException if a null string comes back, which the non-null
            // skuId normally rules out.
            return UnionSellResqust(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UnionSellResqust?> {
            return arrayOfNulls(size)
        }
    }
}
