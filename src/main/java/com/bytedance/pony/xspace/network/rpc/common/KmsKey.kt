/*
 * Maps integer key codes to constants through SerializedName, with 0 as the default.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class KmsKey(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    PonyStudentUser(1),
    ;

}
