/*
 * Lists currency kinds, each exposing an integer value through IntEnum. Gson writes and reads each
 * constant as the string of its number, so Cash travels as "1", not as its name.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CurrencyType(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Cash(1),
    @SerializedName("2")
    VirtualCurrency(2),
    @SerializedName("3")
    CashOrVirtualCurrency(3),
    @SerializedName("4")
    Gold(4),
    @SerializedName("5")
    EvFlower(5),
    @SerializedName("6")
    EvPower(6),
    @SerializedName("7")
    PrimaryGold(7),
    @SerializedName("8")
    SeniorGold(8);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
