/*
 * Wraps a StatusInfo as the response body, named status_info for Gson. Parceling is handed
 * entirely to StatusInfo, so this type writes nothing of its own.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class PreApplyResponse(
    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PreApplyResponse> {
        override fun createFromParcel(parcel: Parcel): PreApplyResponse {
            // StatusInfo's creator must read back exactly what statusInfo.writeToParcel wrote.
            return PreApplyResponse(
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PreApplyResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Passes 0 to the nested write instead of the caller's flags.
        statusInfo.writeToParcel(parcel, 0)
    }
}
