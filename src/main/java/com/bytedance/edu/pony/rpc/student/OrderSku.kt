/*
 * Pairs a SKU id with a count, read by Gson from sku_id and num.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class OrderSku(
  @SerializedName("sku_id")
  val skuId: String,
  @SerializedName("num")
  val num: Int
)
