/*
 * Lists the kinds of video behavior, each with a fixed number for the wire.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * The Gson name of each constant is its value written as a string, so Pause is 5 and "5"; keep the
 * two equal when adding constants.
 */
enum class VideoBehaviorKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Accelerate(1),
    @SerializedName("2")
    Decelerate(2),
    @SerializedName("3")
    Forward(3),
    @SerializedName("4")
    Backward(4),
    @SerializedName("5")
    Pause(5),
    @SerializedName("6")
    Exit(6),
    @SerializedName("7")
    HangUp(7),
    ;

}
