/*
 * Wraps a component report reply's status_info for Gson JSON mapping and for Parcel transport; the
 * parcel holds only what StatusInfo writes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ComponentReportResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads exactly this, so any added field must be written and read at the
        // same position on both sides.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<ComponentReportResponse> {
        override fun createFromParcel(parcel: Parcel): ComponentReportResponse {
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            return ComponentReportResponse(statusInfo)
        }

        override fun newArray(size: Int): Array<ComponentReportResponse?> = arrayOfNulls(size)
    }
}
