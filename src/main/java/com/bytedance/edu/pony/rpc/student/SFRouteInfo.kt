package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 顺风物流物流信息
 */
data class SFRouteInfo(
    @SerializedName("remark")
    val remark: String,
    @SerializedName("accept_address")
    val acceptAddress: String,
    @SerializedName("accept_time")
    val acceptTime: Long,
) {

}
