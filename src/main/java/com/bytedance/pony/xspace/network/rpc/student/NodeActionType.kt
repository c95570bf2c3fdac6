/*
 * Lists the node action kinds. Each constant carries an int value for IntEnum, and Gson reads it
 * from the matching quoted number string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 节点动作类型
 */
enum class NodeActionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(value = 0),
    @SerializedName("1")
    Enter(value = 1),
    @SerializedName("2")
    Exit(value = 2);

}
