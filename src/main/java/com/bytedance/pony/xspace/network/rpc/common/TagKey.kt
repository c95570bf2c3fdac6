/*
 * Assigns integer codes 0 to 4 to tag key kinds, with Gson using each code's text as the
 * constant's JSON name; unlisted codes read as null.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TagKey(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    attachment(1),

    @SerializedName("2")
    solving_time(2),

    @SerializedName("3")
    reading_material(3),

    @SerializedName("4")
    ai_step_hints(4),
    ;
}
