/*
 * The kinds of message a content entry can carry. Each constant's Gson name and int value are the
 * same number, from 0 to 4.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 聊天消息类型
 */
enum class QaContentMessageType(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Text(1),

    @SerializedName("2")
    Picture(2),

    @SerializedName("3")
    Audio(3),

    @SerializedName("4")
    Video(4);

}
