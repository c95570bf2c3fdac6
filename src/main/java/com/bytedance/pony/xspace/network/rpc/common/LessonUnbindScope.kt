/*
 * Names the lesson unbind scopes with int values 0 to 3 through IntEnum, and Gson serializes each
 * as its value's string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonUnbindScope(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    
    @SerializedName("1")
    All(1),
    
    @SerializedName("2")
    Unattended(2),
    
    @SerializedName("3")
    None(3)
}
