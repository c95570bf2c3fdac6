/*
 * Holds a user plan id and an optional token as a Gson-mapped request, and copies both through an
 * Android Parcel. The write and read sides must use the same order: the Long first, then the
 * string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserPlanSignRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("token")
    val token: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
        // writeString accepts null, so a null token survives the round trip without a presence
        // flag.
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPlanSignRequest> {
        override fun createFromParcel(parcel: Parcel): UserPlanSignRequest {
            return UserPlanSignRequest(parcel.readLong(), parcel.readString())
        }

        override fun newArray(size: Int): Array<UserPlanSignRequest?> {
            return arrayOfNulls(size)
        }
    }
}
