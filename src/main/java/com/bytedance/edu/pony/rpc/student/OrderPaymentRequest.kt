package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 订单支付
 */
data class OrderPaymentRequest(
  @SerializedName("order_id")
  val orderId: String,
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("type")
  val type: PaymentType,
  @SerializedName("ret_url")
  val retUrl: String? = null
)
