/*
 * Lists post statuses, each serialized in JSON as the numeric string that matches its IntEnum
 * value.
 */
package com.bytedance.pony.xspace.network.rpc.community

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class PostStatus(
  override val value: Int
) : IntEnum {
    @SerializedName("0")
    Reserved(0),
    @SerializedName("1")
    Deleted(1),
    @SerializedName("2")
    UnderReview(2),
    @SerializedName("3")
    Public(3),
    ;

}
