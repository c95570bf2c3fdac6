/*
 * Pairs a device id with a version code string for JSON via SerializedName, and writes and reads
 * them through a Parcel as a long followed by a string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VisitorVirtualPhoneRequest(
    @SerializedName("device_id")
    val deviceId: Long,

    @SerializedName("version_code")
    val versionCode: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(deviceId)
        parcel.writeString(versionCode)
    }

    companion object CREATOR : Parcelable.Creator<VisitorVirtualPhoneRequest> {
        override fun createFromParcel(parcel: Parcel): VisitorVirtualPhoneRequest {
            return VisitorVirtualPhoneRequest(parcel)
        }

        override fun newArray(size: Int): Array<VisitorVirtualPhoneRequest?> {
            return arrayOfNulls(size)
        }
    }
}
