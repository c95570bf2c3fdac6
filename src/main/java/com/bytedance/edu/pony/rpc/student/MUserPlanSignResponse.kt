/*
 * Gson-mapped response whose only content is the status_info object.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class MUserPlanSignResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
