/*
 * Response body whose user_plan_id key holds a list of ids rather than a single id; the list is
 * nullable, so callers must handle its absence.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MUserPlanConfirmResponse(
    @SerializedName("user_plan_id") val userPlanId: List<Long>?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
