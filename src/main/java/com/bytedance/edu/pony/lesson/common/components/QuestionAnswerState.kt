/*
 * Each question flow stage carries a string value in lowerCamel form, for example fastExplain for
 * FastExplain.
 */
package com.bytedance.edu.pony.lesson.common.components

enum class QuestionAnswerState(val value: String) {
    Unknown(""),
    Reading("reading"),
    Question("question"),
    FastExplain("fastExplain"),
    SlowExplain("slowExplain"),
    VideoFastExplain("videoFastExplain"),
    VideoSlowExplain("videoSlowExplain")
}
