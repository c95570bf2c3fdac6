/*
 * Wraps a single status block (Gson key status_info) so it can pass through an Android Parcel,
 * leaving the whole parcel layout to StatusInfo's own writer and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class InitBeforeLaunchPlayerResponse(
	@SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // StatusInfo writes straight into this parcel with no marker, so the Parcel constructor
        // reads it back with StatusInfo.CREATOR from the same position.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitBeforeLaunchPlayerResponse> {
        override fun createFromParcel(parcel: Parcel): InitBeforeLaunchPlayerResponse {
            return InitBeforeLaunchPlayerResponse(parcel)
        }

        override fun newArray(size: Int): Array<InitBeforeLaunchPlayerResponse?> {
            return arrayOfNulls(size)
        }
    }
}
