/*
 * Groups a keyed, named module with its list of SkuBlock entries, for JSON via Gson and for Parcel
 * transport. The list is stored as a count followed by each block. The parcel constructor rebuilds
 * it into a fresh ArrayList in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SkuModule(
    @SerializedName("key")
    val key: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("sku_blocks")
    val skuBlocks: List<SkuBlock>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<SkuBlock>().apply {
            // The count written by writeToParcel bounds the loop, and a count of zero yields an
            // empty list. Each SkuBlock.CREATOR call reads from the current parcel position.
            val size = parcel.readInt()
            repeat(size) {
                add(SkuBlock.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeInt(skuBlocks.size)
        skuBlocks.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SkuModule> {
            override fun createFromParcel(parcel: Parcel): SkuModule = SkuModule(parcel)
            override fun newArray(size: Int): Array<SkuModule?> = arrayOfNulls(size)
        }
    }
}
