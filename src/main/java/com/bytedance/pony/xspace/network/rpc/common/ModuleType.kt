/*
 * Names module kinds. Each pairs an IntEnum int value with a Gson SerializedName holding that same
 * number as text.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ModuleType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    LessonIntro(1),

    @SerializedName("2")
    LessonDetail(2),

    @SerializedName("3")
    LessonReview(3);

}
