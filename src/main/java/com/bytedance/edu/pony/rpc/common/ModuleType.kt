/*
 * Module kinds keyed by integer codes; each @SerializedName string equals the constant's value, so
 * Gson reads JSON strings such as "2" as LessonDetail.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class ModuleType constructor(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    LessonIntro(1),
    @SerializedName("2")
    LessonDetail(2),
    @SerializedName("3")
    LessonReview(3),
}
