/*
 * Lists recommendation kinds, each with an integer value for IntEnum and a SerializedName of the
 * same number for Gson.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class RecomType(
        override val value: Int
) :IntEnum {
    @SerializedName("0")
    Unknown(0),
    // 最后一天推荐
    @SerializedName("1")
    LastdayRecom(1),
    // 每日推荐
    @SerializedName("2")
    TodayRecom(2),
    // 被动推荐
    @SerializedName("3")
    PassiveRecom(3),
    // 主动推荐
    @SerializedName("4")
    ActiveRecom(4)
    ;

}
