/*
 * Lists the integer codes for the kind of jump, which Gson matches against SerializedName; 0 is a
 * real kind here, not a fallback.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class JumpInfoType(override val value: Int): IntEnum {
    @SerializedName("0")
    Customized(0),

    @SerializedName("1")
    Right(1),

    @SerializedName("2")
    Wrong(2),

    @SerializedName("3")
    Default(3),

    @SerializedName("4")
    Conditional(4),
    ;

}
