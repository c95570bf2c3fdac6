/*
 * Lists the sub-feedback reasons, each with the int value exposed through IntEnum and a Gson
 * serialized name equal to that value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class QaTaskSubFeedbackType(override val value: Int): IntEnum{
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    AnswerIsWrong(1),

    @SerializedName("2")
    UnclearExplanation(2),

    @SerializedName("3")
    AnsweringNotInTime(3),

    @SerializedName("4")
    Others(4);

}
