/*
 * Lists the currency kinds, each tied to a fixed integer exposed through IntEnum's value. The
 * SerializedName strings let Gson map JSON numbers, such as "4", onto entries such as Gold.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CurrencyType(override val value: Int) : IntEnum {
    /**
     * Each serialized name repeats its value argument, so the JSON code and value must be changed
     * together.
     */
    @SerializedName(value = "0")
    Unknown(0),
    @SerializedName(value = "1")
    Cash(1),
    @SerializedName(value = "2")
    VirtualCurrency(2),
    @SerializedName(value = "3")
    CashOrVirtualCurrency(3),
    @SerializedName(value = "4")
    Gold(4),
    @SerializedName(value = "5")
    EvFlower(5),
    @SerializedName(value = "6")
    EvPower(6),
    @SerializedName(value = "7")
    PrimaryGold(7),
    @SerializedName(value = "8")
    SeniorGold(8);

}
