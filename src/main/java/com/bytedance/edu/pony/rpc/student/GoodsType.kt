/*
 * Enumerates product types whose IntEnum value is 0 for unknown, 1 for physical and 2 for virtual
 * goods.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

//商品类型
enum class GoodsType(override val value: Int): IntEnum {

    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    PhysicalGoods(1), //实物
    @SerializedName("2")
    VirtualGoods(2); //虚拟


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
