/*
 * Low, medium or high frequency enum, with Unknown at 0; Gson uses the numeric string names, and
 * value repeats each number for IntEnum.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class Frequency(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    low(1),

    @SerializedName("2")
    medium(2),

    @SerializedName("3")
    high(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
