/*
 * Lists how a tip's display is triggered; each constant's int value equals the number in its
 * SerializedName string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class WindowTipDisplayRuleKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Instant(1),
    @SerializedName("2")
    NodeRange(2),
    @SerializedName("3")
    NodeLocation(3),
    ;

}
