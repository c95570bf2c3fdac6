/*
 * Integer codes 0 to 3 for proficiency, where Unknow is 0 and Good, Normal and Bad run 1 to 3; the
 * SerializedName strings mirror the values.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 熟练度，用于 ExitExeContainerScene
 */
enum class ExeProficiency(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknow(0),

    @SerializedName("1")
    Good(1),

    @SerializedName("2")
    Normal(2),

    @SerializedName("3")
    Bad(3),
}
