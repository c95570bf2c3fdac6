/*
 * Says whether a jump condition tests a correct rate or a choice rate, with Unknown as code 0.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class JumpInfoConditionType(override val value: Int) : IntEnum {
    @SerializedName(value = "0")
    Unknown(0),

    @SerializedName(value = "1")
    CorrectRate(1), // 正确率

    @SerializedName(value = "2")
    ChooseRate(2) // 选择率

    ;
}
