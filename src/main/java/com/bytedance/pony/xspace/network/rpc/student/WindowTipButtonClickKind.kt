/*
 * Lists what a tip button's click does; each constant carries an int value, and its SerializedName
 * string is that same number.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class WindowTipButtonClickKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    InstantSwitchCntrEntry(1),
    @SerializedName("2")
    DelaySwitchCntrEntry(2),
    @SerializedName("3")
    GoBackOriginalCntrEntry(3),
    ;

}
