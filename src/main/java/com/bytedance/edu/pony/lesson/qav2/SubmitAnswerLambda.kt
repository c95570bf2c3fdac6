/*
 * Builds the submit action: it increments the attempt count, logs the click, then submits with the
 * click-submit type.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardFloatBar

internal val SubmitAnswerLambda = { bar: QuestionBoardFloatBar, answer: QuestionAnswer ->
    {
        answer.answerNum += 1
        // Only the first submission, where answerNum goes from 0 to 1, records the time from
        // startAnswerTime to this click.
        if (answer.answerNum == 1) {
            answer.addTrackerParam("start_exercise_to_first_submit", answer.tracker.getStayTime(answer.startAnswerTime).toString())
        }
        bar.eventTracker("click_button", hashMapOf("button_type" to "submit_option", "page_name" to "exercise"))
        answer.submitResult(QuestionAnswer.SUBMIT_TYPE_CLICK_SUBMIT)
    }
}
