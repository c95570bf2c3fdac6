/*
 * Lists the event types, each with an int code whose string form is also the constant's Gson name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class EventTypeCode constructor(override val value : Int) : IntEnum {
    @SerializedName("0")
    ON_LINE(0),
    @SerializedName("1")
    OFF_LINE(1),
    @SerializedName("2")
    TOUCH(2),
    ;

}
