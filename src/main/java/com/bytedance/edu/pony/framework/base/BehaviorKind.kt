/*
 * Behaviour types that Gson writes as numeric strings, with value holding the same number as an
 * Int.
 */
package com.bytedance.edu.pony.framework.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class BehaviorKind(val value: Int) {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    ViewNote(1),
    @SerializedName("2")
    InterruptLesson(2)
}
