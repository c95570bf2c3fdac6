/*
 * Gson reads "0" or "1" into a branch type whose IntEnum value is that same number.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class QAComponentBranchType(override val value: Int) : IntEnum {
    @SerializedName("0")
    WrongOrCorrect(0),
    @SerializedName("1")
    None(1)
}
