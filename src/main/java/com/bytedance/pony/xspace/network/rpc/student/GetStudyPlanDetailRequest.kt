/*
 * Asks for the detail of one user plan by its id, which Gson sends under user_plan_id and which is
 * parcelled as a single long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetStudyPlanDetailRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The long is the only value in the parcel, so createFromParcel reads exactly one long back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
    }

    companion object CREATOR : Parcelable.Creator<GetStudyPlanDetailRequest> {
        override fun createFromParcel(parcel: Parcel): GetStudyPlanDetailRequest {
            return GetStudyPlanDetailRequest(
                userPlanId = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<GetStudyPlanDetailRequest?> {
            return arrayOfNulls(size)
        }
    }
}
