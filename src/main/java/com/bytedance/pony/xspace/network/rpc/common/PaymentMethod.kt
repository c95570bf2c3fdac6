/*
 * Lists payment methods with integer codes exposed as the IntEnum value. Gson maps each constant
 * to its code as a string, for example "2".
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class PaymentMethod(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    AliPay(1),
    @SerializedName("2")
    WeiXin(2),
    @SerializedName("3")
    UnionPay(3),
    @SerializedName("4")
    Apple(4);

}
