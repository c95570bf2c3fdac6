/*
 * One page of orders with a total count and a has_more flag, each read from a snake_case JSON key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * orders holds only this page, so a caller stops fetching once hasMore is false.
 */
data class OrderListResponse(
    /**
     * Required
     * 总数
     */
    @SerializedName("total")
    val total: Int,

    /**
     * Required
     * 是否还有下一页,true-有，false-无
     */
    @SerializedName("has_more")
    val hasMore: Boolean,

    /**
     * Required
     * 订单信息
     */
    @SerializedName("orders")
    val orders: List<BaseOrder>,

    /**
     * Required
     * 状态信息
     */
    @SerializedName("status_info")
    val statusInfo: StatusInfo)
