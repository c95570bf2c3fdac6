/*
 * Lists kinds of positive feedback, each tied to an int. The SerializedName strings let Gson map
 * the JSON values 0 to 5 onto these constants.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class WellFeedbackType constructor(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    SpeedWell(1),
    @SerializedName("2")
    ExplainClear(2),
    @SerializedName("3")
    DifficultyWell(3),
    @SerializedName("4")
    CountWell(4),
    @SerializedName("5")
    PopUpsCountWell(5);

}
