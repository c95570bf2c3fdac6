/*
 * Wraps an optional user record and a required status, with Gson keys for JSON and a Parcel form
 * where the user is preceded by a 1/0 presence flag and the status always follows.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.User
import com.google.gson.annotations.SerializedName

data class GetUserInfoResponse(
        @SerializedName("user_info")
        val userInfo: User?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {
    /**
     * The flag int must be consumed before the user record; when it is 0, nothing else is read for
     * the user and the next data belongs to the status.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                User.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userInfo != null) {
            parcel.writeInt(1)
            userInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserInfoResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserInfoResponse {
            return GetUserInfoResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetUserInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
