/*
 * Enumerates the kinds of user lesson operations, from entry and exit to pause, speed and retreat
 * changes, each tied to a fixed int that Gson maps as its string and value returns.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class UserLessonOperationKind(private val intValue: Int):IntEnum{
    @SerializedName("0")
    UNKNOWN(0),
    @SerializedName("1")
    ENTRY(1),
    @SerializedName("2")
    EXIT(2),
    @SerializedName("3")
    PAUSE(3),
    @SerializedName("4")
    SPEED(4),
    @SerializedName("5")
    RETREAT(5),
    @SerializedName("6")
    MULTIPLY(6),
    @SerializedName("7")
    SPEED_TOUCH(7),
    @SerializedName("8")
    RETREAT_TOUCH(8);
    override val value: Int get() =intValue
}
