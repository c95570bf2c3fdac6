/*
 * Lists order states; Gson reads and writes each constant by its @SerializedName string, which
 * equals its numeric value, so the JSON value "3" becomes Canceled.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class BackendOrderStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Pending(1),

    @SerializedName("2")
    Finished(2),

    @SerializedName("3")
    Canceled(3),

    @SerializedName("4")
    Refunding(4),

    @SerializedName("5")
    PartialRefunded(5),

    @SerializedName("6")
    FullRefunded(6),
    ;

}
