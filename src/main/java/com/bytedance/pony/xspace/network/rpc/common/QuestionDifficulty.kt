/*
 * Lists difficulty levels 0 to 3; Gson matches the annotated strings, so JSON 2 decodes to Medium.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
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

}
