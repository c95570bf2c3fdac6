/*
 * Lists the trigger actions for slice adjustment, each paired with an Int code that its
 * SerializedName repeats as a string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TriggerSliceAdjustmentAction(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    VideoBehavior(1),

    @SerializedName("2")
    SatisfactionExplainDifficulty(2),
    ;


}
