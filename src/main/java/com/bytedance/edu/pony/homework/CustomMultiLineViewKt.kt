/*
 * Maps raw question type and answer status integers to the string values sent as tracking
 * parameters when a question card is clicked.
 */
package com.bytedance.edu.pony.homework

import com.bytedance.edu.common.question.util.isObjective

fun parseQuestionType(questionType: Int): String {
    return if (questionType.isObjective()) {
        "objective"
    } else {
        "subjective"
    }
}

fun parseAnswerState(answerState: Int): String {
    return when (answerState) {
        1 -> "1"
        3 -> "4"
        7 -> "2"
        8 -> "3"
        else -> "0"
    }
}
