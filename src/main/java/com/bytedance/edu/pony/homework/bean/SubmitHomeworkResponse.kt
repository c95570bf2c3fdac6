/*
 * Carries the reply to a submitted answer: the question with its correction info and whether it
 * was the last one, which defaults to true.
 */
package com.bytedance.edu.pony.homework.bean

import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class SubmitHomeworkResponse(val is_last_question: Boolean = true,
                                  val question: QuestionWithCorrectInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
