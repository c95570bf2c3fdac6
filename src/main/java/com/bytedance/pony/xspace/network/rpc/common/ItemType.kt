/*
 * Lists question types by integer code; Gson matches a JSON value such as "6" or 6 to the constant
 * whose SerializedName equals it.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ItemType(override val value: Int): IntEnum {
    /**
     * Codes are not contiguous: 4, 5 and other gaps have no constant, and Gson yields null for any
     * code that is not listed.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    SingleChoice(1),

    @SerializedName("2")
    FillIn(2),

    @SerializedName("3")
    AskAndAnswer(3),

    @SerializedName("6")
    Computation(6),

    @SerializedName("7")
    MultipleChoice(7),

    @SerializedName("8")
    Comprehensive(8),

    @SerializedName("23")
    ChoiceOfWords(23),

    @SerializedName("29")
    Connection(29),

    @SerializedName("35")
    ShortAnswer(35),

    @SerializedName("43")
    TrueOrFalse(43),

    @SerializedName("44")
    GrammarFilling(44),

    @SerializedName("60")
    ReadingChoice(60),

    @SerializedName("118")
    FollowUp(118);

}
