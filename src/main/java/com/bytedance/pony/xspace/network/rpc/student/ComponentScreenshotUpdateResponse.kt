/*
 * Wraps the status_info that the server returns after a component screenshot update. Gson fills it
 * from JSON, and the Parcelable methods pass it between Android components.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the status into the parcel with no null marker, so createFromParcel must read it
        // back with StatusInfo.CREATOR from the same position.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<ComponentScreenshotUpdateResponse> {
        override fun createFromParcel(parcel: Parcel) = ComponentScreenshotUpdateResponse(
            StatusInfo.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ComponentScreenshotUpdateResponse?> = arrayOfNulls(size)
    }
}
