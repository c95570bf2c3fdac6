/*
 * Holds a payment reply for Gson: cash desk parameters both as a string map and as a URL, plus
 * status info.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderPaymentResponse(
  @SerializedName("cash_desk_params_map")
  val cashDeskParamsMap: Map<String, String>,
  @SerializedName("cash_desk_params_url")
  val cashDeskParamsUrl: String,
  @SerializedName("status_info")
  val statusInfo: StatusInfo,
)
