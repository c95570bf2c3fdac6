/*
 * Gson maps the strings "0" to "3" onto these constants, so "2" becomes Medium; value holds the
 * same number, with Unknown as 0.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QuestionDifficulty(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Easy(1),
    @SerializedName("2")
    Medium(2),
    @SerializedName("3")
    Hard(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
