package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * 获取切片调整的响应
 */
data class GetSliceAdjustmentResponse(
        @SerializedName("window_tips")
        val windowTips: List<WindowTip>?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {}
