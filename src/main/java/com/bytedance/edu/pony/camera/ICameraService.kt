/*
 * Maps a camera stage to a question type. SINGLE and CROP both map to QuestionAnswer, and any
 * other stage maps to Unknown.
 */
package com.bytedance.edu.pony.camera

import com.bytedance.pony.xspace.network.rpc.student.QaQuestionType

fun getCurrentQuestionType(currentStage: Int): QaQuestionType  {
    val type = when (currentStage) {
        CameraStageConstant.HOMEWORK -> QaQuestionType.AssignmentReview
        CameraStageConstant.SINGLE, CameraStageConstant.CROP -> QaQuestionType.QuestionAnswer
        CameraStageConstant.PAPER -> QaQuestionType.PaperAnalysis
        else -> QaQuestionType.Unknown
    }
    return type
}
