package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON strings "0", "1" and "2" to these constants through SerializedName.
 */
enum class InventoryType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    CreateOrder(1),

    @SerializedName("2")
    CompletedOrder(2)
}
