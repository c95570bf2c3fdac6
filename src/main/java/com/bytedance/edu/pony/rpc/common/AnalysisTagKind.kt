/*
 * Lists analysis tag kinds; Gson reads and writes each constant as the numeric string in its
 * SerializedName, while value carries the same number as an Int.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class AnalysisTagKind(override val value: Int) : IntEnum {
    /**
     * Gson turns a JSON string with no matching SerializedName into null, not into Unknown.
     */
    @SerializedName("0") Unknown(0),
    @SerializedName("1") Overview(1),
    @SerializedName("2") Positivity(2),
    @SerializedName("3") Concentration(3),
    @SerializedName("4") AnswerCorrectlyManyTimes(4),
    @SerializedName("5") AnswerSpeed(5),
    @SerializedName("6") TimeUtilization(6),
    @SerializedName("7") AnswerConfidence(7),
    @SerializedName("8") NoteView(8),
    @SerializedName("9") StudyPeriod(9),
    @SerializedName("10") AnswerTrend(10),
    @SerializedName("11") StudyContinuity(11),
    @SerializedName("12") Encourage(12);
}
