/*
 * Lists the kinds of goods, each carrying an int value for IntEnum, and Gson maps the JSON strings
 * "0", "1" and "2" to them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class GoodsType(override val value: Int) : IntEnum {
    // 未知类型
    @SerializedName("0")
    Unknown(0),
    // 实物商品
    @SerializedName("1")
    PhysicalGoods(1),
    // 虚拟商品
    @SerializedName("2")
    VirtualGoods(2);

}
