/*
 * Enumerates sub-reasons for QA task feedback; each constant carries the int value that IntEnum
 * requires.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class QaTaskSubFeedbackType(override val value: Int) : IntEnum {
    /**
     * Each SerializedName string matches its constant's value, so Gson's default enum names agree
     * with the int codes.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    AnswerIsWrong(1),

    @SerializedName("2")
    UnclearExplanation(2),

    @SerializedName("3")
    AnsweringNotInTime(3),

    @SerializedName("4")
    Others(4)
}
