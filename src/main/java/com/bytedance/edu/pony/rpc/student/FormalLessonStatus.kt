/*
 * Fixed integer codes 0, 1 and 2 are exposed through IntEnum's value, and each also carries its
 * string form as the name Gson reads and writes.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class FormalLessonStatus(override val value: Int) : IntEnum {
    @SerializedName("0")Unknown(0),
    @SerializedName("1")Exist(1),
    @SerializedName("2")NoExist(2)
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
