package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 订单状态
 * */
enum class OrderStatus(override val value: Int) : IntEnum {
  /** 未知 */
  @SerializedName("0")
  Unknown(0),

  /** 待支付 */
  @SerializedName("1")
  Pending(1),

  /** 已完成 */
  @SerializedName("2")
  Finished(2),

  /** 已取消 */
  @SerializedName("3")
  Canceled(3),

  /** 退款中 */
  @SerializedName("4")
  UnderReturn(4),

  /** 已退款 */
  @SerializedName("5")
  Refund(5),
}
