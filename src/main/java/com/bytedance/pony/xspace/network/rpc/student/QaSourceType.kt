/*
 * Where a question came from. Each constant's Gson name and int value are the same number, from 0
 * to 2.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 答疑来源
 */
enum class QaSourceType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    App(1),

    @SerializedName("2")
    Wechat(2);

}
