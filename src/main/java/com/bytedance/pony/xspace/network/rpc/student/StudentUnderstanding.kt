/*
 * Understanding levels with codes 0 to 2; Gson maps each to its numeric string, and value exposes
 * the code via IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudentUnderstanding(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Understand(1),
    @SerializedName("2")
    HalfUnderstand(2);

}
