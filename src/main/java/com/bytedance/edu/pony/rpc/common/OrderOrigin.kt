package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 订单来源
 * */
enum class OrderOrigin(override val value: Int) : IntEnum {
  /** 未知 */
  @SerializedName("0")
  Unknown(0),

  /** 客户端 */
  @SerializedName("1")
  App(1),

  /** H5 */
  @SerializedName("2")
  H5(2),

  /** UG */
  @SerializedName("3")
  Ug(3),

  /** EV */
  @SerializedName("4")
  Ev(4),
 /** EV_GIFT_WITH_OUT_LEAD */
  @SerializedName("5")
  EVGiftWithoutLead(5),
  /** 广告投放 */
  @SerializedName("6")
  BG(6),
}
