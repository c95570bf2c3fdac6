package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 上级知识点
 * */
data class ParentPoint(
  /** 上级知识点ID */
  @SerializedName("point_id")
  val pointId: Long,
  /** 上级知识点名 */
  @SerializedName("name")
  val name: String,
  /** 从属关系ID */
  @SerializedName("pid")
  val pid: Long,
)
