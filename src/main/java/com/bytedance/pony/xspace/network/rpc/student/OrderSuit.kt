/*
 * Carries an order's suit id and count, filled by Gson from suit_id and num and passed through a
 * Parcel; the Parcel constructor reads the string then the Int, matching writeToParcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderSuit(

    /**
     * suit_id
     */
    @SerializedName("suit_id")
    val suitId: String,
    /**
     * num
     */
    @SerializedName("num")
    val num: Int

) : Parcelable {

    /**
     * A null id string read here throws NullPointerException through the !! check.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(suitId)
        writeInt(num)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderSuit> = object : Parcelable.Creator<OrderSuit> {
            override fun createFromParcel(source: Parcel): OrderSuit = OrderSuit(source)
            override fun newArray(size: Int): Array<OrderSuit?> = arrayOfNulls(size)
        }
    }
}
