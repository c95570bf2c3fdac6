/*
 * Holds a key and value string pair and carries it through an Android Parcel. The constructor
 * reads the two strings in the same order writeToParcel writes them, key then value, and either
 * may be null.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QTag(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<QTag> {
        override fun createFromParcel(parcel: Parcel): QTag = QTag(parcel)
        override fun newArray(size: Int): Array<QTag?> = arrayOfNulls(size)
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString()
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(key)
            writeString(value)
        }
    }
}
