/*
 * Lists behavior kinds; Gson maps the serialized string "1" to ViewNote and "2" to
 * InterruptLesson.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class BehaviorKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    ViewNote(1),

    @SerializedName("2")
    InterruptLesson(2),
    ;

}
