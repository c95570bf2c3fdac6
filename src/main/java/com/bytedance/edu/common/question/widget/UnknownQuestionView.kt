/*
 * Fallback view for a question that cannot be displayed: it inflates its layout and at once puts
 * errorView into its error state with the empty image, the question_unknown_question text and the
 * question_update_app retry text.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.widget.RelativeLayout

import com.bytedance.edu.common.question.R
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.android.synthetic.main.question_view_unknown_question.view.*

class UnknownQuestionView constructor(context: Context) : RelativeLayout(context) {

    init {
        RelativeLayout.inflate(context, R.layout.question_view_unknown_question, this)
        errorView.setImageResource(R.drawable.question_ic_empty)
        errorView.setText(R.string.question_unknown_question)
        errorView.setRetryText(R.string.question_update_app)
        errorView.showError()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
