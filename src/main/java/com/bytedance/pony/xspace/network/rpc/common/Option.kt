/*
 * Holds an option id and a nullable list of OptionValue key-value pairs, read from JSON and passed
 * as a Parcelable. The list is written as a presence flag, then its size and each element, so
 * Creator can tell a null list from an empty one: null writes 0, and an empty list writes 1 then
 * 0.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Option(
    @SerializedName("option_id")
    val optionId: Int,
    @SerializedName("option_values")
    val optionValues: List<OptionValue>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(optionId)
        if (optionValues != null) {
            parcel.writeInt(1)
            parcel.writeInt(optionValues.size)
            optionValues.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = Creator()
    }

    class Creator : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            val optionId = parcel.readInt()
            val optionValues = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // Pre-sized to the size just read and filled with that many OptionValue records in
                // written order.
                ArrayList<OptionValue>(size).apply {
                    repeat(size) {
                        add(OptionValue.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            return Option(
                optionId,
                optionValues
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
