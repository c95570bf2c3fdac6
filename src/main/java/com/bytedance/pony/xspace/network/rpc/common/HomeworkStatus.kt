/*
 * Lists homework states, and each constant's Gson name is its value as a string, so "2" maps to
 * Committed.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 *  Status
 */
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
