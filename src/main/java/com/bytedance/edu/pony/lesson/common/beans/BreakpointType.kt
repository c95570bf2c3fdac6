/*
 * When Gson parses JSON, maps the breakpoint codes "1" to "4" onto video, component, fast and slow
 * kinds.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class BreakpointType {
    @SerializedName("1")
    Video,
    @SerializedName("2")
    Component,
    @SerializedName("3")
    Fast,
    @SerializedName("4")
    Slow
}
