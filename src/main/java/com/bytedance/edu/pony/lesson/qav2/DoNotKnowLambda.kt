/*
 * Builds the "don't know" action: it counts the attempt in answerNum, logs the button click, then
 * submits with the cannot-answer type.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardFloatBar

internal val DoNotKnowLambda = { bar: QuestionBoardFloatBar, answer: QuestionAnswer ->
    {
        answer.answerNum += 1
        bar.eventTracker("click_button", hashMapOf("button_type" to "donot_know", "page_name" to "exercise"))
        answer.submitResult(QuestionAnswer.SUBMIT_TYPE_CLICK_CANNOT_ANSWER)
    }
}
