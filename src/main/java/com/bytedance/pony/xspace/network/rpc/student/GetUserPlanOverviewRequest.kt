/*
 * Asks for an overview of one user plan, identified by its id and an optional token. It parcels
 * the id as a long and then the token, and reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 获取用户制定计划信息总览的接口
 */
data class GetUserPlanOverviewRequest(
    /** 用户计划id */
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    /** token */
    @SerializedName("token")
    val token: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // userPlanId is non-null, so unlike the nullable fields it needs no presence flag.
        dest.writeLong(userPlanId)
        dest.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<GetUserPlanOverviewRequest> {
        override fun createFromParcel(parcel: Parcel): GetUserPlanOverviewRequest {
            // Reads the id and then the token. This order must match writeToParcel.
            return GetUserPlanOverviewRequest(
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GetUserPlanOverviewRequest?> {
            return arrayOfNulls(size)
        }
    }
}
