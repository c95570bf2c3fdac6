/*
 * Lists termination states with integer codes; Gson matches the JSON strings "0", "1" and "2" to
 * them through SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 终止状态码
 */
enum class TerminateStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    During(1),

    @SerializedName("2")
    Terminated(2),
    ;

}
