/*
 * Two finish types keyed by int, with Gson names matching those values.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

enum class LessonFinishType(val value: Int) {
    @SerializedName("0")
    Default(0),

    @SerializedName("1")
    NotOnce(1),
}
