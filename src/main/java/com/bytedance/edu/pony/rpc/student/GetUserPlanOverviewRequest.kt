/*
 * Request body naming the user plan whose overview is fetched, plus an optional token, with each
 * property written under its snake_case key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetUserPlanOverviewRequest(
        @SerializedName("user_plan_id")
        val userPlanId: Long,
        @SerializedName("token")
        val token: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
