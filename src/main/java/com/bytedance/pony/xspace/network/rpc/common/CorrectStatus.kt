/*
 * Tracks the state of a correction with codes 0 to 5. NeedCorrect is 5 here but 2 in
 * CorrectResult, so the two enums' codes do not line up.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CorrectStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Correcting(1),

    @SerializedName("2")
    InfoGenerating(2),

    @SerializedName("3")
    Corrected(3),

    @SerializedName("4")
    NoCorrect(4),

    @SerializedName("5")
    NeedCorrect(5)
    ;

}
