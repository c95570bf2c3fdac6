/*
 * Wraps a response's status_info object for Gson and for Parcel transport.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class UploadStudyDataResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,flags:Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadStudyDataResponse> {
            // Nothing precedes the StatusInfo in the parcel, so its reader starts at the first
            // byte of this object.
            override fun createFromParcel(parcel: Parcel) = UploadStudyDataResponse(statusInfo = StatusInfo.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<UploadStudyDataResponse?>(size)
        }
    }
}
