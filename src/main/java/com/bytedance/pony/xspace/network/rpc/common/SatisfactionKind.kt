/*
 * Enumerates satisfaction survey kinds by the numeric strings "0" to "8" that Gson uses in JSON.
 * value returns the same Int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class SatisfactionKind(private val _value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    /**
     * 课件问题难度满意度调查
     */
    @SerializedName("1")
    QuestionDifficulty(1),

    /**
     * 课程讲解满意度调查
     */
    @SerializedName("2")
    ExplainDifficulty(2),

    /**
     *  以用户角度评本节课
     */
    @SerializedName("3")
    LessonScore(3),

    /**
     *  课程问题难度
     */
    @SerializedName("4")
    LessonQuestionDifficulty(4),

    /**
     *  课程讲解难度
     */
    @SerializedName("5")
    LessonExplainDifficulty(5),

    /**
     *  该知识点难度
     */
    @SerializedName("6")
    KnowledgeDifficulty(6),

    /**
     *  语料难度反馈
     */
    @SerializedName("7")
    CorpusDifficultyFeedback(7),

    @SerializedName("8")
    AskAfterDifficultyAdjustment(8);

    /**
     * Returns the number passed to the constructor. For example, QuestionDifficulty gives 1, which
     * matches its JSON name "1".
     */
    override val value: Int get() {
        return this._value
    }
}
