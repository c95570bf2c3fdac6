/*
 * Lists the termination states, each with an integer value for IntEnum and a JSON string given by
 * SerializedName.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
@Description  终止状态
 */
enum class TerminateStatus(override val value: Int) : IntEnum {
    /**
     * Gson's default enum adapter reads the string "0" as Unknown, and it returns null for any
     * name not listed here.
     */
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    During(1),
    @SerializedName("2")
    Terminated(2);

    companion object {
        @JvmField
        var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
