/*
 * Pairs a thumbnail string with an origin string, both required. Gson reads them from JSON, and
 * the pair can be passed through a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ZonePictures(
        @SerializedName("thumbnail") val thumbnail : String,
        @SerializedName("origin") val origin : String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail)
        parcel.writeString(origin)
    }

    companion object CREATOR : Parcelable.Creator<ZonePictures> {
        override fun createFromParcel(parcel: Parcel): ZonePictures {
            // Reads thumbnail and then origin, in the order writeToParcel wrote them. The !!
            // asserts that each is present, matching the non-null fields.
            return ZonePictures(parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ZonePictures?> {
            return arrayOfNulls(size)
        }
    }
}
