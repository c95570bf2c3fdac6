/*
 * Lists integer codes for a satisfaction level, matched by Gson through SerializedName; the last
 * constant is lowercase.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LabelKind(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Satisfaction(1),

    @SerializedName("2")
    Medium(2),

    @SerializedName("3")
    dissatisfaction(3);

}
