/*
 * Lists ad redirect kinds, each serialized in JSON as the numeric string that matches its IntEnum
 * value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class AdRedirectType(
  override val value: Int
) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Inside(1),
    @SerializedName("2")
    Outside(2),
    ;

}
