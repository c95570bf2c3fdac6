/*
 * Base view for answer checking. setData stores the page and paper listener, both lateinit, so
 * they must be set before use. updatePosition records the next sub-item index.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.util.QuestionPaperListener

abstract class AbsCheckAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    lateinit var questionPage: QuestionPage

    lateinit var paperListener: QuestionPaperListener

    /**
     * -1 until updatePosition records an index.
     */
    var nextSubIndex = -1

    open fun setData(questionPage: QuestionPage, showAnswer: Boolean, paperListener: QuestionPaperListener) {
        this.questionPage = questionPage
        this.paperListener = paperListener
    }

    open fun updatePosition(nextSubIndex: Int) {
        this.nextSubIndex = nextSubIndex
    }
}
