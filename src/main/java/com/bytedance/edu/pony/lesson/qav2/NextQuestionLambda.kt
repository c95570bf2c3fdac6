/*
 * Builds the next-question action: it logs the click, records the text-analysis viewing time,
 * stops the container timer, then calls finish.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardFloatBar

internal val NextQuestionLambda = { bar: QuestionBoardFloatBar, answer: QuestionAnswer ->
    {

        bar.eventTracker("click_button", hashMapOf("button_type" to "next_question", "page_name" to "exercise"))
        // When qaV2Container is null, the safe call yields null and toString records the text
        // "null".
        answer.addTrackerParam("view_text_analysis_time", answer.qaV2Container?.getViewTextAnalysisTime().toString())
        answer.qaV2Container?.stopTimer()
        answer.finish.invoke()
    }
}
