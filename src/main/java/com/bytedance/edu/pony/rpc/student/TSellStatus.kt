/*
 * Sales status codes: Unknown is 0, AllAllow is 1 and PeriodAllow is 2. Each value matches the
 * serialized name.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 销售状态
 */
enum class TSellStatus(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    AllAllow(1),

    @SerializedName("2")
    PeriodAllow(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
