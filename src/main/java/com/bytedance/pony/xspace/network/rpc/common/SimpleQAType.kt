/*
 * Kinds of simple quiz question, each with the IntEnum integer and a matching JSON string name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class SimpleQAType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    SingleSelect(1),
    @SerializedName("2")
    MultipleSelect(2),
    ;

}
