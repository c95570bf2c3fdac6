/*
 * Pairs a suit id with a count, read by Gson from suit_id and num.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class OrderSuit(
  @SerializedName("suit_id")
  val suitId: String,
  @SerializedName("num")
  val num: Int
)
