/*
 * Names who moved a lesson: no one, the system or the coach. Gson reads each constant from its
 * quoted number, and value gives the int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ChangeType(override val value: Int) : IntEnum {
    /**
     * 未调课
     */
    @SerializedName("0")
    NotChange(0),

    /**
     * 系统调课
     */
    @SerializedName("1")
    System(1),

    /**
     * 班主任调课
     */
    @SerializedName("2")
    Coach(2)
}
