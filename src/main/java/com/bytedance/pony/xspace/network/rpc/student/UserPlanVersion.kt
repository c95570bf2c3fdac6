/*
 * Lists plan versions: Gson matches each constant by its numeric string, and value exposes the
 * same number through IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class UserPlanVersion(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    V1(1),

    @SerializedName("2")
    V2(2);


}
