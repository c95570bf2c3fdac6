/*
 * Lists the stages of a correction task as Int codes: not started or cancelled, correcting,
 * corrected, reported and skipped, or not needed. SerializedName strings equal each value.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class CorrectTaskStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    /**
     * 未开始【取消了】
     */
    @SerializedName("1")
    NotStart(1),

    /**
     * 批改中
     */
    @SerializedName("2")
    Correcting(2),

    /**
     * 已批改【查看批改信息】
     */
    @SerializedName("3")
    Corrected(3),

    /**
     * 已汇报，跳过批改
     */
    @SerializedName("4")
    Reported(4),

    /**
     * 本题不需要批改
     */
    @SerializedName("5")
    NoCorrect(5)
}
