/*
 * Response body that Gson fills from the JSON keys user_plan_details and status_info, pairing the
 * list of plan details with its status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.UserPlanDetail
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetUserPlanOverviewResponse(
    @SerializedName("user_plan_details") val userPlanDetails: List<UserPlanDetail>,
    @SerializedName("status_info") val statusInfo: StatusInfo
) {
    companion object {
        /**
         * Exposed to Java as a plain static field, and null until something assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
