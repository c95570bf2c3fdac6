/*
 * Holds one key-value pair of nullable strings, filled from JSON by Gson and parceled as two
 * strings in a fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("key")
    val key: String?,

    @SerializedName("value")
    val value: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so a missing key or value survives
        // the round trip.
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel) = Tag(
            key = parcel.readString(),
            value = parcel.readString(),
        )

        override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
    }
}
