/*
 * Question solve states, Unknow (0) to End (5), each with an equal IntEnum value and
 * @SerializedName digit string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QaSolveStatus(override val value: Int) : IntEnum {
    @SerializedName("0")Unknow(0),
    @SerializedName("1")WaitAnswer(1),
    @SerializedName("2")NotPass(2),
    @SerializedName("3")InSolving(3),
    @SerializedName("4")Resolved(4),
    @SerializedName("5")End(5);
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
