/*
 * Question types, each pairing an Int value with the numeric string Gson uses as its name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 贴片题型
 */
enum class LQuestionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("101")
    Normal(101),

    @SerializedName("102")
    Anchor(102);
}
