/*
 * Carries a version string from the JSON key version and sends it through a Parcel as a single
 * string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IOSConfig(
    @SerializedName("version")
    val version: String
) :Parcelable {
    /**
     * The !! throws NullPointerException if the parcel holds a null string, because version is not
     * nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IOSConfig> {
        override fun createFromParcel(parcel: Parcel): IOSConfig {
            return IOSConfig(parcel)
        }

        override fun newArray(size: Int): Array<IOSConfig?> {
            return arrayOfNulls(size)
        }
    }
}
