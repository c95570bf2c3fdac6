/*
 * Enumerates schedule states, each carrying an int value; Gson matches JSON values to the
 * @SerializedName strings.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ScheduleStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Unfinished(1),
    @SerializedName("10")
    Finished(10);

}
