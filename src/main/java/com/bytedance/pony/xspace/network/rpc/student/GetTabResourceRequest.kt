/*
 * Carries an optional resource code for a tab resource request and copies it to and from a Parcel
 * as one string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetTabResourceRequest(
    @SerializedName("resource_code") val resourceCode: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so a missing resourceCode comes back as null from readString
        // without a separate presence flag.
        parcel.writeString(resourceCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetTabResourceRequest> {
        override fun createFromParcel(parcel: Parcel): GetTabResourceRequest {
            return GetTabResourceRequest(
                resourceCode = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GetTabResourceRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetTabResourceRequest> = Creator()
    }
}
