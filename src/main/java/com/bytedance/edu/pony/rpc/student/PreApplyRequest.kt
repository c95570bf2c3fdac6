package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 提前预约请求
 */
data class PreApplyRequest(
    /**
     * 频道ID
     */
    @SerializedName("channel_id")
    val channelId: Long

)
