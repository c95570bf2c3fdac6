/*
 * Lists question types with codes 101 and 102 plus 0 for unknown, matched by Gson through
 * SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LQuestionType(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("101")
    Normal(101),

    @SerializedName("102")
    Anchor(102);

}
