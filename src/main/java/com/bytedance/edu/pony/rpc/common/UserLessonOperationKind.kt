/*
 * Names the kinds of user lesson operation as IntEnum constants: each carries its number in value,
 * and the Gson name of each constant is the same number written as a string.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class UserLessonOperationKind(override val value: Int): IntEnum {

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
    RETREAT_TOUCH(8),

    ;

}
