/*
 * Lists question categories by integer code; Gson matches the annotated strings, so JSON 101 or
 * "101" decodes to Normal.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class QQuestionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    /**
     * 普通题目
     */
    @SerializedName("101")
    Normal(101),
    /**
     * 锚定类题目
     */
    @SerializedName("102")
    Anchor(102);

}
