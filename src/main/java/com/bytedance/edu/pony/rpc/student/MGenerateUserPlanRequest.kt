/*
 * Request that submits a batch of user plan configs for plan generation, serialized under
 * user_plan_configs.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.UserPlanConfig
import com.google.gson.annotations.SerializedName

data class MGenerateUserPlanRequest(
    @SerializedName("user_plan_configs")
    val userPlanConfigs: List<UserPlanConfig>
)
