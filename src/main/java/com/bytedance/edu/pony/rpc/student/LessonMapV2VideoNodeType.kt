/*
 * Lists the kinds of video step with the integer each maps to. Every @SerializedName repeats its
 * constant's value as text, so Gson's default enum handling writes the same number as a string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonMapV2VideoNodeType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("100")
    NormalVideo(100),

    @SerializedName("200")
    QuickVideo(200),

    @SerializedName("300")
    QuickImg(300),

    @SerializedName("400")
    SlowVideo(400),

    @SerializedName("500")
    SlowImg(500),
    @SerializedName("600")
    // 图解
    ImgExp(600)
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
