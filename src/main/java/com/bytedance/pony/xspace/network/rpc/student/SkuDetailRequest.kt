/*
 * Carries the one sku_id that Gson reads and writes under that JSON key. It also crosses an
 * Android Parcel as that single string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SkuDetailRequest(
    @SerializedName("sku_id")
    val skuId: String,
) : Parcelable {
    /**
     * Reads back the one string that writeToParcel wrote. A null there throws at the !! assertion.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skuId)
    }
    override fun describeContents(): Int = 0
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SkuDetailRequest> {
            override fun createFromParcel(parcel: Parcel): SkuDetailRequest = SkuDetailRequest(parcel)
            override fun newArray(size: Int): Array<SkuDetailRequest?> = arrayOfNulls(size)
        }
    }
}
