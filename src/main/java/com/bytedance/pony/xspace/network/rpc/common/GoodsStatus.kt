/*
 * Whether goods are off or on the shelf, with 0 for Unknown; Gson uses each @SerializedName
 * string, which equals the value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class GoodsStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    DOWN_SHELF(1),

    @SerializedName("2")
    UP_SHELF(2);

}
