package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 分页信息
 * */
data class Pagination(
  /** 偏移 */
  @SerializedName("offset")
  val offset: Int?,
  /** 游标 */
  @SerializedName("cursor")
  val cursor: String?,
  /** 总数 */
  @SerializedName("total")
  val total: Int?,
  /** 是否还有更多 */
  @SerializedName("has_more")
  val hasMore: Boolean?,
)
