/*
 * Maps question types to integer codes; Gson reads and writes each constant by its SerializedName
 * string, and value gives the same code through IntEnum.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class ItemType(override val value: Int) : IntEnum {
    @SerializedName(value = "0") Unknown(0),

    @SerializedName(value = "1") SingleChoice(1), // 单选题

    @SerializedName(value = "2") FillIn(2), // 填空题

    @SerializedName(value = "3") AskAndAnswer(3), // 问答题

    @SerializedName(value = "6") Computation(6), // 计算题

    @SerializedName(value = "7") MultipleChoice(7), // 多选题

    @SerializedName(value = "8") Comprehensive(8), // 综合题

    /**
     * Constants are declared out of numeric order, so an ordinal says nothing about the code;
     * compare by value.
     */
    @SerializedName(value = "43") TrueOrFalse(43), // 判断题

    @SerializedName(value = "23") ChoiceOfWords(23), // 选词填空题

    @SerializedName(value = "35") ShortAnswer(35), // 简答题

    @SerializedName(value = "29") Connection(29), // 连线题

    @SerializedName(value = "118") FollowUp(118), // 追问题

    ;
}
