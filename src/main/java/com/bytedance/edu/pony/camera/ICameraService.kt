package com.bytedance.edu.pony.camera

import com.bytedance.pony.xspace.network.rpc.student.QaQuestionType

/**
 * Stages 1 and 3 both map to QuestionAnswer, and any unlisted stage gives Unknown.
 */
fun getCurrentQuestionType(currentStage: Int): QaQuestionType  {
    val type = when (currentStage) {
        0 -> QaQuestionType.AssignmentReview
        1,3 -> QaQuestionType.QuestionAnswer
        2 -> QaQuestionType.PaperAnalysis
        else -> QaQuestionType.Unknown
    }
    return type
}
