package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 查询订单状态
 */
data class OrderStatusRequest(
  @SerializedName("order_id")
  val orderId: String,
)
