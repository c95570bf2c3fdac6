/*
 * Holds the user plan id returned for an enter report, together with its status information, for
 * Gson and as a Parcelable. The id is written first, and then statusInfo writes its own fields
 * into the same parcel. The CREATOR reads them in that order, handing the parcel on to
 * StatusInfo.CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudyPlanEnterReportResponse(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("status_info")
    val statusInfo: StatusInfo, // Stands for 状态信息
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeLong(userPlanId)
        // statusInfo is non-null, so no presence flag comes before its fields.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudyPlanEnterReportResponse> {
            override fun createFromParcel(p: Parcel) = p.run {
                StudyPlanEnterReportResponse(
                    readLong(),
                    StatusInfo.CREATOR.createFromParcel(p),
                )
            }

            override fun newArray(length: Int): Array<StudyPlanEnterReportResponse?> {
                return arrayOfNulls(length)
            }
        }
    }
}
