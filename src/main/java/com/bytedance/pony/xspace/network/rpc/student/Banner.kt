/*
 * Holds a display flag and an iosVersion string read from JSON by Gson, and parcels them as an int
 * followed by a string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Banner (
    @SerializedName(value = "display")
    val display: Boolean,

    @SerializedName(value = "ios_version")
    val iosVersion: String,

        ) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The boolean goes out as 1 or 0, and createFromParcel treats any nonzero int as true.
            writeInt(if (display) 1 else 0)
            writeString(iosVersion)
        }
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(source: Parcel): Banner {
            val display = source.readInt() != 0
            // The !! fails fast if the parcel holds a null string here.
            val iosVersion = source.readString()!!
            return Banner(display, iosVersion)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
