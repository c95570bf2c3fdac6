/*
 * Gson reads "0" as Show and "1" as Hide, and value returns the same numbers.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class QAComponentFeedbackType(override val value: Int) : IntEnum {
    /**
     * 展示
     */
    @SerializedName("0")
    Show(0),

    /**
     * 隐藏
     */
    @SerializedName("1")
    Hide(1)
}
