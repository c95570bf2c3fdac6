/*
 * Carries a suit's id, name, two integer prices, a string-to-int count map and a bought flag, with
 * names bound to JSON by Gson. The class flattens itself into a Parcel, and the Parcel constructor
 * reads exactly the sequence that writeToParcel writes, so the two must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuitInfo(
    @SerializedName("suit_id")
    val suitId: String,
    @SerializedName("suit_name")
    val suitName: String,
    @SerializedName("current_price")
    val currentPrice: Int,
    @SerializedName("total_price")
    val totalPrice: Int,
    @SerializedName("sku_num")
    val skuNum: Map<String, Int>,
    @SerializedName("has_bought")
    val hasBought: Boolean,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        mutableMapOf<String, Int>().apply {
            // skuNum is stored as its size followed by key/value pairs. For example, {"a":2}
            // becomes 1, "a", 2.
            val length = parcel.readInt()
            repeat(length) {
                this[parcel.readString()!!] = parcel.readInt()
            }
        },
        parcel.readInt() != 0,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(suitId)
            writeString(suitName)
            writeInt(currentPrice)
            writeInt(totalPrice)
            writeInt(skuNum.size)
            skuNum.forEach {
                writeString(it.key)
                writeInt(it.value)
            }
            // The Boolean travels as an int. The reader treats any non-zero value as true, so 1
            // and 0 round-trip to true and false.
            writeInt(if (hasBought) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<SuitInfo> {
        override fun createFromParcel(parcel: Parcel): SuitInfo {
            return SuitInfo(parcel)
        }

        override fun newArray(size: Int): Array<SuitInfo?> {
            return arrayOfNulls(size)
        }
    }
}
