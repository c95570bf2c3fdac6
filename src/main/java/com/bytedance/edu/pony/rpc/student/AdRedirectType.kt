/*
 * Lists the redirect kinds used by AdInfo.redirectType, each carrying the Int value that IntEnum
 * requires.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class AdRedirectType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Inside(1),
    @SerializedName("2")
    Outside(2),
    ;

}
