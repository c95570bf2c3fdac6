/*
 * Review outcomes, pass or reject, with 0 as UnKnown; JSON names equal the values.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class ReviewResult(override val value: Int): IntEnum {

    @SerializedName("0")
    UnKnown(0),

    @SerializedName("1")
    Pass(1),

    @SerializedName("2")
    Reject(2),

    ;

}
