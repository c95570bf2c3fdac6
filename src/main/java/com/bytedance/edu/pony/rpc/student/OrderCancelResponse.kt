/*
 * Gson maps a JSON object whose only key, status_info, fills statusInfo.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderCancelResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
