/*
 * Pairs a list of SeasonPlan under "season_plan" with a StatusInfo under "status_info", both
 * mapped by Gson.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * seasonPlan is typed nullable, so callers must check it before iterating.
 */
data class GetGradeUserPlanListResponse(@SerializedName("season_plan") val seasonPlan: List<SeasonPlan>?, @SerializedName("status_info") val statusInfo: StatusInfo) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
