/*
 * Grades knowledge point difficulty feedback from Unknown to Hard.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 知识点难度反馈分类
 */
enum class KnowledgeDifficultyFeedbackType(value: Int) : IntEnum {
    @SerializedName(value = "0")
    Unknown(0),

    @SerializedName(value = "1")
    Easy(1),

    @SerializedName(value = "2")
    Medium(2),

    @SerializedName(value = "3")
    Hard(3),

    ;

    /**
     * The constructor parameter is not a property, so this line stores it to satisfy IntEnum.
     */
    override val value: Int = value
}
