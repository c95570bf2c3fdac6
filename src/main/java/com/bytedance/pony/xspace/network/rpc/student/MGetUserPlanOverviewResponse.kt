/*
 * Carries a list of user plan details and a status block, flattening both into a Parcel and
 * rebuilding them through the nested CREATOR objects. The write side puts the list size, then each
 * UserPlanDetail in list order, then StatusInfo, and the read side takes them in the same
 * sequence, so StatusInfo is reached only after every detail has been read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.UserPlanDetail
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MGetUserPlanOverviewResponse(
    @SerializedName("user_plan_details")
    val userPlanDetails: List<UserPlanDetail>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        userPlanDetails.let { userPlanDetails ->
            writeInt(userPlanDetails.size)
            // Each detail writes its own fields straight into the shared parcel with no
            // per-element length, so the reader relies on UserPlanDetail's CREATOR reading exactly
            // what was written here.
            userPlanDetails.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MGetUserPlanOverviewResponse> = Creator()
    }

    class Creator : Parcelable.Creator<MGetUserPlanOverviewResponse> {
        override fun createFromParcel(parcel: Parcel): MGetUserPlanOverviewResponse {
            val size = parcel.readInt()
            val userPlanDetails = ArrayList<UserPlanDetail>(size).apply {
                repeat(size) {
                    add(UserPlanDetail.CREATOR.createFromParcel(parcel))
                }
            }
            return MGetUserPlanOverviewResponse(
                userPlanDetails = userPlanDetails,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MGetUserPlanOverviewResponse?> = arrayOfNulls(size)
    }
}
