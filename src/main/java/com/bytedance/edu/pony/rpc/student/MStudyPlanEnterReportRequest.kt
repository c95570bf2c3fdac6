/*
 * Request body that Gson writes as a JSON object whose plan_configs key holds the list of plan
 * configs being reported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.UserPlanConfig
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MStudyPlanEnterReportRequest(
    @SerializedName("plan_configs") val planConfigs: List<UserPlanConfig>,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
