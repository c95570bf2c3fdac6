package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Branch kinds whose JSON names are their int codes written as strings. value returns that code
 * through IntEnum, so Calculate gives 3.
 */
enum class BranchType(private val intValue: Int): IntEnum {
//    1 分支切换 2 提问跳转 3 计算跳转
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Direct(1),

    @SerializedName("2")
    Question(2),

    @SerializedName("3")
    Calculate(3);

    override val value: Int get() = intValue
}
