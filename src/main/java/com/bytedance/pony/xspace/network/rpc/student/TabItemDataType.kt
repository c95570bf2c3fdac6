/*
 * Tab item data kinds, each carrying an int value for IntEnum and a matching Gson name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TabItemDataType(override val value: Int): IntEnum {
    @SerializedName("0")
    None(0),

    /**
     * Gson reads the JSON string "1" as Coin.
     */
    @SerializedName("1")
    Coin(1),

    @SerializedName("2")
    HotPost(2);

}
