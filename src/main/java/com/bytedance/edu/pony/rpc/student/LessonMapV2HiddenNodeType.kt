/*
 * Lists the kinds of hidden node, each with an Int value for IntEnum. The SerializedName strings
 * mirror those values; for example, Video is "100" and 100.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonMapV2HiddenNodeType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("100")
    Video(100),
    @SerializedName("200")
    Image(200),
    @SerializedName("300")
    Question(300);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
