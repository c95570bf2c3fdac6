/*
 * Base for question views: setData stores the question node, the show-answer flag and the paper
 * listener, then calls showAnalysisView, which shows or hides an analysis panel that is inflated
 * from a stub the first time it is needed. mQuestionNode is lateinit, so neither showAnalysisView
 * nor any subclass may read it before setData has run. Subclasses override setData and
 * onPageSelected and call super first.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.core.view.isVisible

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener

abstract class BaseQuestionView(context: Context, attributeSet: AttributeSet? = null) : RelativeLayout(context, attributeSet) {
    lateinit var mQuestionNode: QuestionWithUserResultNode
    var mShowAnswer = false
    private var analysisView: AnalysisView? = null
    var paperListener: QuestionPaperListener? = null
    var pageSelected = false

    open fun setData(questionNode: QuestionWithUserResultNode, showAnswer: Boolean, paperListener: QuestionPaperListener?) {
        this.mQuestionNode = questionNode
        this.mShowAnswer = showAnswer
        this.paperListener = paperListener
        showAnalysisView()
    }

    open fun showAnalysisView() {
        if (!mShowAnswer) {
            analysisView?.isVisible = false
            return
        }
        // The analysis view is inflated from its stub on first use
        if (analysisView == null) {
            // The stub can be found only before its first inflate, because inflating replaces it
            // in the layout. Caching the inflated view in analysisView keeps later calls from
            // looking for a stub that is gone.
            analysisView = findViewById<ViewStub>(R.id.analysisViewStub).inflate() as AnalysisView
        }
        analysisView!!.isVisible = true
        analysisView!!.setData(mQuestionNode, paperListener)
    }

    open fun onPageSelected(selected: Boolean) {
        pageSelected = selected
    }
}
