/*
 * Kinds of satisfaction feedback, from question and explanation difficulty to lesson score and
 * knowledge difficulty, numbered 0 to 6 and named in JSON by that number.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class SatisfactionKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    QuestionDifficulty(1),

    @SerializedName("2")
    ExplainDifficulty(2),

    @SerializedName("3")
    LessonScore(3),

    @SerializedName("4")
    LessonQuestionDifficulty(4),

    @SerializedName("5")
    LessonExplainDifficulty(5),

    @SerializedName("6")
    KnowledgeDifficulty(6),
    ;


}
