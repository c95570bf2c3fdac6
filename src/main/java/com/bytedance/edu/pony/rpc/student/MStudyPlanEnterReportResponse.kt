/*
 * Response body pairing the plan ids read from user_plan_ids with a status_info block; Kotlin
 * declares both properties non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MStudyPlanEnterReportResponse(
    @SerializedName("user_plan_ids") val userPlanIds: List<Long>,
    @SerializedName("status_info") val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
