/*
 * Wraps the status info returned in JSON by Gson under status_info, and moves it through an
 * Android Parcel by handing the whole job to StatusInfo's own Parcelable code, writing no extra
 * data of its own.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class UserPlanSignResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPlanSignResponse> {
        override fun createFromParcel(parcel: Parcel): UserPlanSignResponse {
            // Reads exactly what writeToParcel wrote, so both sides must keep delegating to
            // StatusInfo.
            return UserPlanSignResponse(StatusInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UserPlanSignResponse?> {
            return arrayOfNulls(size)
        }
    }

}
