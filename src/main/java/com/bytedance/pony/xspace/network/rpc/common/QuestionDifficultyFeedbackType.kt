/*
 * Carries the same four levels as QuestionDifficulty but is a separate type, so converting between
 * them has to go through value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class QuestionDifficultyFeedbackType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Easy(1),
    @SerializedName("2")
    Medium(2),
    @SerializedName("3")
    Hard(3);

}
