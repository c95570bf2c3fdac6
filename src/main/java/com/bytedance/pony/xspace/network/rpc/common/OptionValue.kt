/*
 * Holds one key-value string pair used in Option. Both strings are non-null, so writeToParcel
 * never writes null and Creator asserts each read with !!. The key must be read before the value,
 * matching the write order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionValue(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionValue> = Creator()
    }

    class Creator : Parcelable.Creator<OptionValue> {
        override fun createFromParcel(parcel: Parcel): OptionValue {
            return OptionValue(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OptionValue?> {
            return arrayOfNulls(size)
        }
    }
}
