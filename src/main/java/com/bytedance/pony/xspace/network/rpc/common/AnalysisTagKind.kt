/*
 * Lists the tag kinds used for analysis items. Each constant carries an Int through IntEnum and
 * the same number as its Gson name, so the JSON value "5" becomes AnswerSpeed with value 5.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class AnalysisTagKind(override val value: Int) : IntEnum {
    /**
     * The annotation string and the constructor value are matched by hand, so a new constant needs
     * both set to the same number.
     */
    @SerializedName("0")
    Unknown(0),

    /*
     * 整体印象
     */
    @SerializedName("1")
    Overview(1),

    /*
     * 积极态度
     */
    @SerializedName("2")
    Positivity(2),

    /*
     * 专注度
     */
    @SerializedName("3")
    Concentration(3),

    /*
     * 多次答对
     */
    @SerializedName("4")
    AnswerCorrectlyManyTimes(4),

    /*
     * 答题速度
     */
    @SerializedName("5")
    AnswerSpeed(5),

    /*
     * 时间利用率
     */
    @SerializedName("6")
    TimeUtilization(6),

    /*
     * 答题信心
     */
    @SerializedName("7")
    AnswerConfidence(7),

    /*
    * 记笔记角度
    */
    @SerializedName("8")
    NoteView(8),

    /*
    * 学习时段
    */
    @SerializedName("9")
    StudyPeriod(9),

    /*
    * 答题趋势
    */
    @SerializedName("10")
    AnswerTrend(10),

    /*
    * 学习连续性
    */
    @SerializedName("11")
    StudyContinuity(11),

    /*
    * 鼓励性文字
    */
    @SerializedName("12")
    Encourage(12),

    /**
     * The semicolon closes the constant list, and new constants go above it.
     */
    ;

}
