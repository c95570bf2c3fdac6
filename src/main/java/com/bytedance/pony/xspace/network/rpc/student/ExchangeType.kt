/*
 * Integer-coded refund and exchange policy with values 0 to 5, where Unknown is 0 and each
 * SerializedName string mirrors the value field.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ExchangeType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    //可退可换
    @SerializedName("1")
    Normal(1),

    //不可退可换
    @SerializedName("2")
    NotRefundable(2),

    //可退不可换
    @SerializedName("3")
    NotExchangeable(3),

    //7天无理由退款
    @SerializedName("4")
    NormalSevenDayRefundable(4),

    //不可退不可换
    @SerializedName("5")
    NotRefundableOrExchaneable(5),
}
