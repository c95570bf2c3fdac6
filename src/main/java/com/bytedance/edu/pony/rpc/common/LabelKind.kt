/*
 * Label kinds with Int values; Gson reads and writes each constant by its numeric SerializedName
 * string.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 图标类型
 */
enum class LabelKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Satisfaction(1),

    @SerializedName("2")
    Medium(2),

    @SerializedName("3")
    dissatisfaction(3);
}
