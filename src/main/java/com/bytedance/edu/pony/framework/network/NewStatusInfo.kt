package com.bytedance.edu.pony.framework.network

import com.google.gson.annotations.SerializedName

/**
 * 服务端返回的请求状态，新旧后端的通用错误结构，
 * 两者的区别在于新版包含在 {"status_info":} 内。
 */
data class NewStatusInfo constructor(
    @SerializedName("status_info")
    val statusInfo: StatusInfo = StatusInfo()
)
