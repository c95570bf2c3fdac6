/*
 * Enum of the Q&A content kinds, where each Int value matches its SerializedName; for example,
 * Video has value 4 and name "4".
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QaContentMessageType(override val value: Int) : IntEnum {
    @SerializedName("0") Unknown(0),
    @SerializedName("1") Text(1),
    @SerializedName("2") Picture(2),
    @SerializedName("3") Audio(3),
    @SerializedName("4") Video(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
