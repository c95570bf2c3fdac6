/*
 * Label types pairing each Int value with a matching numeric SerializedName for Gson's enum names.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 图标类型
 */
enum class LabelType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Explain(1),

    @SerializedName("2")
    Question(2),

    @SerializedName("3")
    Other(3);
}
