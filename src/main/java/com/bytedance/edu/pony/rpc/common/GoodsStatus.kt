/*
 * Shelf status of goods: DOWN_SHELF is 1 and UP_SHELF is 2, each serialized by Gson as that number
 * in string form.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class GoodsStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    DOWN_SHELF(1),

    @SerializedName("2")
    UP_SHELF(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
