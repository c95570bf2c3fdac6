/*
 * Represents an option with a title, background, action string and boolean result, filled from
 * JSON by Gson and passed through Parcels. The three strings are written in declaration order and
 * then the boolean as an int, and the creator reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Possible(
    @SerializedName(value = "title")
    val title: String,
    @SerializedName(value = "background")
    val background: String,
    @SerializedName(value = "actual_action")
    val actualAction: String,
    @SerializedName(value = "result")
    val result: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Possible> {
        override fun createFromParcel(parcel: Parcel): Possible {
            // Any nonzero int reads as true, so the 1 written for true and the 0 for false
            // round-trip exactly.
            return Possible(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Possible?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(background)
        parcel.writeString(actualAction)
        parcel.writeInt(if (result) 1 else 0)
    }
}
