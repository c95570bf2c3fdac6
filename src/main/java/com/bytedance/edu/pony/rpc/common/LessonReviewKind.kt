/*
 * Kinds of lesson review, each serialized by Gson as the numeric string matching its IntEnum
 * value.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class LessonReviewKind(override val value: Int) : IntEnum {

    /**
     * Unknown holds 0, while real review kinds run from 1 to 4.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    TeachingSpeed(1),

    @SerializedName("2")
    QuestionDifficulty(2),

    @SerializedName("3")
    LessonRecommend(3),

    @SerializedName("4")
    QuestionRecommend(4);
}
