package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 并列因素，由类型与引用id组成
 * */
data class ParallelElement(
  /** 并列因素类型 */
  @SerializedName("type")
  val type: ElementType,
  /** 引用ID */
  @SerializedName("ref_id")
  val refId: String,
  /** 引用类型，按整数序列化 */
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("ref_type")
  val refType: RefType?,
)
