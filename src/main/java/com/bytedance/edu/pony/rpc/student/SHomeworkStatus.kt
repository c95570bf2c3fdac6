/*
 * Homework status codes 0 to 5. Gson maps each constant by its SerializedName digit, and IntEnum
 * exposes the same number as value.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * When adding a constant, keep its value and its SerializedName digit equal.
 */
enum class SHomeworkStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0), // 作业未知
    @SerializedName("1")
    Locked(1), // 作业未解锁
    @SerializedName("2")
    UnCommitted(2), // 作业未提交
    @SerializedName("3")
    Committed(3), // 作业已提交
    @SerializedName("4")
    Ignored(4), // 作业已忽略
    @SerializedName("5")
    Undisplayed(5); // 作业不需要展示
}
