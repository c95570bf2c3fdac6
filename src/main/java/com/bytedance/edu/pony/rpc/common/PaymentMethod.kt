package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 支付方式
 * */
enum class PaymentMethod(override val value: Int) : IntEnum {
  /** 未知 */
  @SerializedName("0")
  Unknown(0),

  /** 支付宝 */
  @SerializedName("1")
  AliPay(1),

  /** 微信 */
  @SerializedName("2")
  WeiXin(2),

  /** 银联 */
  @SerializedName("3")
  UnionPay(3),

  /** 苹果 */
  @SerializedName("4")
  Apple(4),
}
