package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 选项
 * */
data class Option(
  /** 选项ID */
  @SerializedName("option_id")
  val optionId: Int,
  /** list<OptionValue>	选项属性集合 */
  @SerializedName("option_values")
  val optionValues: List<OptionValue>?,
)
