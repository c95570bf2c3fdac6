/*
 * Carries two required strings from JSON and across Parcels. Both strings are written and read in
 * the same order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ToastAlert(
    @SerializedName("adjust_message") val adjustMessage: String,
    @SerializedName("page_name") val pageName: String
) : Parcelable {

    class Creator : Parcelable.Creator<ToastAlert> {
        override fun createFromParcel(parcel: android.os.Parcel): ToastAlert {
            // Both reads assert non-null, so a parcel holding a null string here throws
            // NullPointerException.
            return ToastAlert(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ToastAlert>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        with(parcel) {
            writeString(adjustMessage)
            writeString(pageName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToastAlert> = Creator()
    }
}
