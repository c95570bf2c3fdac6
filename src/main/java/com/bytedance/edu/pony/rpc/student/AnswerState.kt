/*
 * Lists the answer states as Int codes, and the SerializedName labels let Gson map the JSON
 * strings "0" through "8" onto these constants, each label matching its own value.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class AnswerState(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Right(1),
    @SerializedName("2")
    PartRight(2),
    @SerializedName("3")
    Empty(3),
    @SerializedName("4")
    Wrong(4),
    @SerializedName("5")
    MoreHalfRight(5),
    @SerializedName("6")
    LessHalfRight(6),
    @SerializedName("7")
    Correcting(7),
    @SerializedName("8")
    Corrected(8);

    /**
     * Holds the shared hook field, which is null until assigned.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
