/*
 * Recommendation states, each carrying an integer value that also serves as its JSON name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class RecommendStatus(override val value: Int): IntEnum {

    @SerializedName("0")
    Unkonwn(0),

    @SerializedName("1")
    NotRecom(1),

    @SerializedName("2")
    AlreadyRecom(2),

    ;

}
