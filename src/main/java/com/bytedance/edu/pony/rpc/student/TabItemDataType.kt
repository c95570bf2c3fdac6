/*
 * Item data kind, either None (0) or Coin (1). TabItemData converts it through EnumIntSerializer,
 * while the @SerializedName digits serve Gson's default adapter.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 数据类型
 */
enum class TabItemDataType(override val value: Int): IntEnum {
    @SerializedName("0")
    None(0),

    @SerializedName("1")
    Coin(1);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
