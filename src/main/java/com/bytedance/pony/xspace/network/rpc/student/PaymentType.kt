/*
 * Lists payment methods; Gson maps them by the JSON strings "0" to "3", while value gives the same
 * number as an Int for IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * @Description 支付方式
 */
enum class PaymentType(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknown(0) /** 未知 */,

    @SerializedName("1")
    AppCashier(1) /** App收银台 */,

    @SerializedName("2")
    H5Cashier(2) /** H5收银台 */,

    @SerializedName("3")
    IAPCashier(3) /** IAP */;

}
