/*
 * Lists the path node kinds, each exposing an int code as value, and Gson can map the matching
 * numeric string through SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonMapV2PathNodeType(override val value: Int): IntEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("100")
    Video(100),

    @SerializedName("200")
    SimpleQaComponent(200),

    @SerializedName("300")
    QaComponentV2(300),
    ;

}
