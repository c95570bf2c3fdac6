/*
 * Lists the lesson-map video node kinds, each with an int code exposed through IntEnum; each
 * SerializedName string repeats that code, so NormalVideo appears as "100".
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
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
    ImgExp(600);

}
