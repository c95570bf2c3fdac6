/*
 * Holds the season plans for a grade together with status info, named for Gson, and copies itself
 * into an Android Parcel and back. The layout is a 1/0 flag for the plan list, then its count and
 * each plan, then status info. createFromParcel reads the same fields in the same order, so the
 * two methods must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetGradeUserPlanListResponse(
        @SerializedName("season_plan")
        val seasonPlan: List<SeasonPlan>?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        seasonPlan.let {
            if (it != null) {
                // The flag keeps null apart from an empty list. Three plans write 1, 3 and the
                // plans, while null writes only 0.
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetGradeUserPlanListResponse> {
        override fun createFromParcel(parcel: Parcel): GetGradeUserPlanListResponse {
            val seasonPlan: List<SeasonPlan>?
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // A count of 0 makes 1..0 an empty range, so the result is an empty list, not
                // null.
                seasonPlan = ArrayList<SeasonPlan>(size).apply {
                    (1..size).forEach {
                        add(SeasonPlan.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                seasonPlan = null
            }
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            return GetGradeUserPlanListResponse(seasonPlan, statusInfo)
        }

        override fun newArray(size: Int): Array<GetGradeUserPlanListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
