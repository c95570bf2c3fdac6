package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 创建青豆订单请求类
 */
data class CreateCoinOrderRequest(

  // 商品列表
  @SerializedName("product_list")
  val productList: List<ProductInfo>,

  // 收货地址（实体）
  @SerializedName("receiver_address")
  val receiverAddress: ReceiverAddress? = null,

  // 支付价格
  @SerializedName("pay_price")
  val payPrice: Int? = null
)
