/*
 * Tells which kind of command arrives, a notification or a QA answer, with 0 as unknown. Each
 * serialized name repeats its value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CommandType(override val value: Int) : IntEnum {
    /**
     * unknown
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 通知消息
     */
    @SerializedName("1")
    Notification(1),

    /**
     * qa问题回答
     */
    @SerializedName("2")
    QaAnswer(2),
}
