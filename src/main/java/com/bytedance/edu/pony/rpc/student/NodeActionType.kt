/*
 * Node action kinds carrying int codes through IntEnum; each @SerializedName repeats that code as
 * text for Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class NodeActionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    //进入
    @SerializedName("1")
    Enter(1),

    //退出
    @SerializedName("2")
    Exit(2);
}
