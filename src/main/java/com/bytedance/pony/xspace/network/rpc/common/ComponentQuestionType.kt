/*
 * Names three question sources by integer code, and Gson matches the JSON tokens "0", "1" and "2"
 * through SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ComponentQuestionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    ImageMaterial(1),

    @SerializedName("2")
    QuestionBank(2)
    ;

}
