/*
 * Carries a user plan id and an optional token, which defaults to null when omitted in Kotlin, and
 * writes both to a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserPlanConfirmRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("token")
    val token: String? = null,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,flags:Int) {
        // The long comes first and the token second, and createFromParcel reads them in that
        // order. A null token comes back as null.
        parcel.writeLong(userPlanId)
        parcel.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserPlanConfirmRequest> {
            override fun createFromParcel(parcel: Parcel) = UserPlanConfirmRequest(
                userPlanId = parcel.readLong(), 
                       token = parcel.readString(),    )
            override fun newArray(size: Int) = arrayOfNulls<UserPlanConfirmRequest?>(size)
        }
    }
}
