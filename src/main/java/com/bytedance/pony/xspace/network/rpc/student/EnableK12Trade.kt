/*
 * Carries one version string, read from JSON by Gson and copied through a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EnableK12Trade(
        @SerializedName("version")  val version: String
) : Parcelable {
    /**
     * The string is asserted non-null on read, so a parcel that holds null here throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR becomes the static field Android reads to rebuild this type.
     */
    companion object CREATOR : Parcelable.Creator<EnableK12Trade> {
        override fun createFromParcel(parcel: Parcel): EnableK12Trade {
            return EnableK12Trade(parcel)
        }

        override fun newArray(size: Int): Array<EnableK12Trade?> {
            return arrayOfNulls(size)
        }
    }
}
