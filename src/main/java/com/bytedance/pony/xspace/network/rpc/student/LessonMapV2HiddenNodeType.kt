/*
 * Lists the kinds of hidden node, each tied to an int code that its SerializedName string repeats,
 * such as Video with 100.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonMapV2HiddenNodeType(
    override val value: Int,
) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("100")
    Video(100),
    @SerializedName("200")
    Image(200),
    @SerializedName("300")
    Question(300),
    ;

}
