/*
 * Lists post kinds, keyed in JSON by numeric strings that match their IntEnum values.
 */
package com.bytedance.pony.xspace.network.rpc.community

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class PostType(
  override val value: Int
) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Note(1),
    ;

}
