/*
 * Exchange and refund policies, each with an integer code that matches its SerializedName string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ExchangeType(override val value: Int) : IntEnum {
    /**
     * Unknown holds code 0, and codes 1 to 5 name the policies, with Normal and
     * NormalSevenDayRefundable kept as separate cases.
     */
    @SerializedName(value = "0")
    Unknown(0),

    @SerializedName(value = "1")
    Normal(1),

    @SerializedName(value = "2")
    NotRefundable(2),

    @SerializedName(value = "3")
    NotExchangeable(3),

    @SerializedName(value = "4")
    NormalSevenDayRefundable(4),

    @SerializedName(value = "5")
    NotRefundableOrExchaneable(5);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
