/*
 * Lists backend order states; each constant's JSON name is its integer value as text, so Gson
 * reads 3 as Canceled.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class BackendOrderStatus(override val value: Int): IntEnum {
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
    FullRefunded(6);
}
