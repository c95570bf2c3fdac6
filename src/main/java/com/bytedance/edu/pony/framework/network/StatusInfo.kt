/*
 * Gson target for status_code and status_msg, defaulting to 0 and an empty string.
 */
package com.bytedance.edu.pony.framework.network

import com.google.gson.annotations.SerializedName

data class StatusInfo(
  @SerializedName("status_code")
  val code: Int = 0,
  @SerializedName("status_msg")
  val message: String = "",
)
