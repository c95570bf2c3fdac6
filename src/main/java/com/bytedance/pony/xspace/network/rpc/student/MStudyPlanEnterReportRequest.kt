/*
 * Sends a list of plan configurations, named plan_configs for Gson and stored in the parcel as a
 * count followed by each PlanConfig's own parcel form.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.PlanConfig
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MStudyPlanEnterReportRequest(
    @SerializedName("plan_configs")
    val planConfigs: List<PlanConfig>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        planConfigs.let { planConfigs ->
            writeInt(planConfigs.size)
            planConfigs.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MStudyPlanEnterReportRequest> = Creator()
    }

    class Creator : Parcelable.Creator<MStudyPlanEnterReportRequest> {
        override fun createFromParcel(parcel: Parcel): MStudyPlanEnterReportRequest {
            // The size prefix sets both the ArrayList capacity and the loop count; an empty list
            // writes just 0 and comes back as an empty list. Because elements carry no per-item
            // length, PlanConfig's writer and its CREATOR must agree on the layout.
            val size = parcel.readInt()
            val planConfigs = ArrayList<PlanConfig>(size).apply {
                repeat(size) {
                    add(PlanConfig.CREATOR.createFromParcel(parcel))
                }
            }
            return MStudyPlanEnterReportRequest(planConfigs = planConfigs)
        }

        override fun newArray(size: Int): Array<MStudyPlanEnterReportRequest?> = arrayOfNulls(size)
    }
}
