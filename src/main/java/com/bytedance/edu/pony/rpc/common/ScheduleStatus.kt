/*
 * Gives schedule states integer codes; by default Gson reads and writes each constant by its
 * quoted code string.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class ScheduleStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Unfinished(1),

    @SerializedName("10")
    Finished(10)
}
