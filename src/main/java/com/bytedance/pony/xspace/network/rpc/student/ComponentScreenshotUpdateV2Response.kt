/*
 * Wraps the status_info returned by the V2 screenshot update request. Gson fills it from JSON, and
 * the Parcelable methods pass it between Android components.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // StatusInfo writes its own fields here, with no null marker or wrapper.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<ComponentScreenshotUpdateV2Response> {
        /**
         * This must read at the same position where writeToParcel put the status, or the fields
         * come back misaligned.
         */
        override fun createFromParcel(parcel: Parcel) = ComponentScreenshotUpdateV2Response(
            StatusInfo.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ComponentScreenshotUpdateV2Response?> = arrayOfNulls(size)
    }
}
