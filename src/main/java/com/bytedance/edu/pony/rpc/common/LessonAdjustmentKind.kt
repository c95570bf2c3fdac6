/*
 * Adjustment kinds for lesson preparation, each with an Int value and a numeric SerializedName for
 * Gson.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 备课调整类型
 */
enum class LessonAdjustmentKind(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    TeachingSpeed(1),

    @SerializedName("2")
    QuestionDifficulty(2);
}
