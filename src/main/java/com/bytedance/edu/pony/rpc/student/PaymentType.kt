/*
 * Lists payment kinds, each carrying an integer value for IntEnum, while SerializedName gives Gson
 * that same number written as a string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class PaymentType(override val value: Int) : IntEnum {
  @SerializedName("0")
  //未知支付
  Unknown(0),

  @SerializedName("1")
  //应用内收银台
  AppCashier(1),

  @SerializedName("2")
  //H5收银台
  H5Cashier(2),

  @SerializedName("3")
  //IAP支付
  IAPCashier(3);
}
