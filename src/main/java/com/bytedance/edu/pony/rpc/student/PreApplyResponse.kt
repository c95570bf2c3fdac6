package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * 提前预约Response
 */
data class PreApplyResponse(

    @SerializedName("status_info")
    val statusInfo: StatusInfo

)
