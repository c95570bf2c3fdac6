/*
 * Lists the shelf states of goods, each with an integer value; Gson matches the JSON strings "0"
 * through "20" to a constant by its SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class IGoodsStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    WaitingOnShelf(1),
    @SerializedName("5")
    OffShelf(5),
    @SerializedName("10")
    OnShelf(10),
    @SerializedName("15")
    Delete(15),
    @SerializedName("20")
    Dustbin(20),
    ;

}
