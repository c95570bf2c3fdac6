/*
 * Lists homework states from 0 to 4, each holding its integer value and the same number as its
 * serialized name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class HomeworkStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    UnCommit(1),

    @SerializedName("2")
    Committed(2),

    @SerializedName("3")
    Corrected(3),

    @SerializedName("4")
    Ignored(4),

}
