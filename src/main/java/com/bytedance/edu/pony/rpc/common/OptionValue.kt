package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 选项的属性
 * */
data class OptionValue(
  /** string	参数key */
  @SerializedName("key")
  val key: String,
  /** string	参数值 */
  @SerializedName("value")
  val value: String,
)
