/*
 * Request body that sends a list of plan ids under the singular JSON key user_plan_id.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MUserPlanSignRequest(
    @SerializedName("user_plan_id") val userPlanId: List<Long>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
