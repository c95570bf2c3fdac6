/*
 * Holds the result of a plan-generation call as decoded by Gson. userPlanId is nullable, so
 * callers must check statusInfo and handle a missing ID before using it.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GenerateUserPlanResponse(
        @SerializedName("user_plan_id")
        val userPlanId: Long?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
