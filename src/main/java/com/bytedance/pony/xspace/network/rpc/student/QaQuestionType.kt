/*
 * Question categories. Each constant's Gson name and int value are the same number, from 0 to 3,
 * and Unknown holds 0.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 问题类型
 */
enum class QaQuestionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    QuestionAnswer(1),

    @SerializedName("2")
    AssignmentReview(2),

    @SerializedName("3")
    PaperAnalysis(3);

}
