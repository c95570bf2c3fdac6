/*
 * Pairs one QuestionWithCorrectInfo node with its seq, two type codes and an answerStatus, all
 * plain Ints.
 */
package com.bytedance.edu.pony.homework.bean

import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo

data class HomeworkAnswerOverviewBean(
    val seq: Int,
    val questionType: Int,
    val questionTeachType: Int,
    val answerStatus: Int,
    val questionNode: QuestionWithCorrectInfo
)
