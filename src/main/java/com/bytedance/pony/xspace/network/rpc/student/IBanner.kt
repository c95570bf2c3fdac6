/*
 * Holds a banner's image address and link address, filled from the JSON keys img_url and url, and
 * passes it between Android components as a Parcel whose two strings keep the order writeToParcel
 * writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IBanner(
    @SerializedName("img_url")
    val imgUrl: String?,
    @SerializedName("url")
    val url: String?
): Parcelable{
    /**
     * Reads imgUrl and then url, and either may come back null, as both fields allow.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IBanner> {
        override fun createFromParcel(parcel: Parcel): IBanner {
            return IBanner(parcel)
        }

        override fun newArray(size: Int): Array<IBanner?> {
            return arrayOfNulls(size)
        }
    }
}
