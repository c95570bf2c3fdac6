/*
 * Lists the integer codes for what a jump condition measures, which Gson matches against
 * SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class JumpInfoConditionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    CorrectRate(1),

    @SerializedName("2")
    ChooseRate(2),
    ;

}
