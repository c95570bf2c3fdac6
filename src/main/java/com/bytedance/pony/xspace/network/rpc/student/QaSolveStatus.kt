/*
 * Solve states of a question. Each constant's Gson name and int value are the same number, from 0
 * to 5, and the constant for 0 is spelled Unknow.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 答疑状态
 */
enum class QaSolveStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknow(0),

    @SerializedName("1")
    WaitAnswer(1),

    @SerializedName("2")
    NotPass(2),

    @SerializedName("3")
    InSolving(3),

    @SerializedName("4")
    Resolved(4),

    @SerializedName("5")
    End(5);

}
