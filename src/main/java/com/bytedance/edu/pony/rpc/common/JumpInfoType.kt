/*
 * Lists the jump kinds by integer code; unlike the other enums here, code 0 is Customized rather
 * than Unknown.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class JumpInfoType(override val value: Int) : IntEnum {
    @SerializedName(value = "0")
    Customized(0), // 自定义

    @SerializedName(value = "1")
    Right(1), // 正确

    @SerializedName(value = "2")
    Wrong(2), // 错误

    @SerializedName(value = "3")
    Default(3), // 默认

    @SerializedName(value = "4")
    Conditional(4), // 条件

    ;
}
