/*
 * Describes a background by media type, value and name, parceled as three strings in that order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SimpleQABackground(
    @SerializedName("type")
    val type: MediaType,
    @SerializedName("value")
    val value: String?,
    @SerializedName("name")
    val name: String?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SimpleQABackground> {
        override fun createFromParcel(parcel: Parcel): SimpleQABackground = SimpleQABackground(
            MediaType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<SimpleQABackground?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(type.name)
            writeString(value)
            writeString(name)
        }
    }
}
