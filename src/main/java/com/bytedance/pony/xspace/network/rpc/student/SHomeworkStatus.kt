/*
 * Lists homework states by integer code from 0 to 5, as the comments beside each name describe.
 * Gson matches a constant by its code written as a quoted string, and value returns that same
 * number for the IntEnum contract.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * @ClassName: SHomeworkStatus
 * @Description: 作业状态
 */
enum class SHomeworkStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Locked(1),                                  //授课未完成

    @SerializedName("2")
    UnCommitted(2),                             //未提交

    @SerializedName("3")
    Committed(3),                            //提交

    @SerializedName("4")
    Ignored(4),                              //忽略提交

    @SerializedName("5")
    Undisplayed(5)                                //无作业
}
