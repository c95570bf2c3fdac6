/*
 * Lists inventory states, each tied to an integer value. Gson reads and writes the constants
 * through their @SerializedName strings, which match those integers.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class InventoryType(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    CreateOrder(1),
    @SerializedName("2")
    CompletedOrder(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
