/*
 * Builds the view-reminder action: it logs the click, then calls onShownHint on
 * mAnswerFeedBackHandler, and that call is skipped when the handler is null.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardFloatBar

internal val ViewReminderLambda: (QuestionBoardFloatBar, QuestionAnswer) -> () -> Unit = { bar: QuestionBoardFloatBar, answer: QuestionAnswer ->
    {
        bar.eventTracker("click_button", hashMapOf("button_type" to "view_reminder", "page_name" to "exercise"))
        answer.mAnswerFeedBackHandler?.onShownHint()
    }
}
