/*
 * Holds an integer range whose two ends may each be null, and makes it Parcelable. Each end is
 * written as a presence flag, followed by the value only when the flag is set, and the ends are
 * read back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class I32Range(
    @SerializedName("From")
    val from: Int?,
    @SerializedName("To")
    val to: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null end writes only the 0 flag, so I32Range(5, null) writes 1, 5, 0.
        if (from != null) {
            parcel.writeInt(1)
            parcel.writeInt(from)
        } else {
            parcel.writeInt(0)
        }
        if (to != null) {
            parcel.writeInt(1)
            parcel.writeInt(to)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<I32Range> {
        override fun createFromParcel(parcel: Parcel): I32Range {
            return I32Range(
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<I32Range?> {
            return arrayOfNulls(size)
        }
    }
}
