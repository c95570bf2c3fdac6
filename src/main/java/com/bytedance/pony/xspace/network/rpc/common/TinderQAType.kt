/*
 * Question kinds. Each constant's int value matches its serialized name, 0 or 1.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

enum class TinderQAType(override val value: Int) : com.bytedance.edu.pony.utils.IntEnum {
    @SerializedName("0") Unknown(0),
    @SerializedName("1") ImageQuestion(1);

}
