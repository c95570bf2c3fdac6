/*
 * Lists feedback types, each carrying an integer value for IntEnum and the same number, quoted, as
 * its Gson name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class MediumFeedbackType(override val value: Int) : IntEnum {
    /**
     * Value 0 is the Unknown entry here, just as 0 is UNKNOW in MaterialType.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    SpeedMedium(1),

    @SerializedName("2")
    ExplainMedium(2),

    @SerializedName("3")
    DifficultyMedium(3),

    @SerializedName("4")
    CountMedium(4),

    @SerializedName("5")
    PopUpsCountMuch(5),
}
