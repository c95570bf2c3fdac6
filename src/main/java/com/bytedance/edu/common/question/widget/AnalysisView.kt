/*
 * Three LaTeX views are built once and stacked vertically. setData then fills them from the node's
 * result, and can be called again to rebind. Each call sets every view's visibility anew.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.edu.ev.latex.android.LaTeXtView

/**
 * The review under an answered question: the right answer, the student's answer and the hint
 * (analysis) from the result, each shown with LaTeX. Parts the result leaves empty are hidden.
 */
class AnalysisView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val rightAnswerView = LaTeXtView(context)
    private val userAnswerView = LaTeXtView(context)
    private val hintView = LaTeXtView(context)
    private var paperListener: QuestionPaperListener? = null

    init {
        orientation = VERTICAL
        // The order is fixed: right answer, user answer, hint, each at full width.
        listOf(rightAnswerView, userAnswerView, hintView).forEach {
            it.isWidthWrapMode = true
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setData(questionNode: QuestionWithUserResultNode, paperListener: QuestionPaperListener?) {
        this.paperListener = paperListener
        val result = questionNode.questionResult
        show(rightAnswerView, "答案：", result.mergedRightAnswer)
        show(userAnswerView, "你的答案：", result.mergedUserAnswer)
        show(hintView, "解析：", result.mergedHint)
    }

    /**
     * Example: label "答案：" with content "x=2" renders "答案：x=2". Null or "" hides the line and
     * leaves its old text in place. The cast holds because all three views passed in are
     * LaTeXtViews.
     */
    private fun show(view: TextView, label: String, content: String?) {
        if (content.isNullOrEmpty()) {
            view.visibility = GONE
            return
        }
        view.visibility = VISIBLE
        (view as LaTeXtView).setLaTeXText(label + content)
    }
}
