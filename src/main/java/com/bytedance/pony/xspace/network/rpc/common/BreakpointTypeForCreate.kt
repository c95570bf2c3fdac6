/*
 * Lists the breakpoint kinds, each holding the integer exposed through IntEnum. Each constant's
 * Gson serialized name is that same integer written as a string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class BreakpointTypeForCreate(override val value: Int) : IntEnum {
    /**
     * Zero is the unknown kind, and each serialized name must stay in step with its constructor
     * value.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Video(1),

    @SerializedName("2")
    Component(2),

    @SerializedName("3")
    Fast(3),

    @SerializedName("4")
    Slow(4),

    @SerializedName("5")
    Scene(5),

    @SerializedName("6")
    ReadQuestion(6),

    @SerializedName("7")
    Image(7),
}
