/*
 * Base for subjective question pages built on BaseQuestionPageView. setData only passes through to
 * the parent, and a newly added picture is recorded on the question node. The bottom height and
 * the recycler pool hooks do nothing here.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.entity.QuestionPage

abstract class BaseSubjectiveQuestionView(context: Context,
                                          attributeSet: AttributeSet? = null) : BaseQuestionPageView(context, attributeSet) {
    /**
     * lateinit, so reading commentAudioListener before it is assigned throws.
     */
    lateinit var commentAudioListener: CommentAudioListener

    override fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        super.setData(questionPage, showAnswer)
    }


    override fun onNewPicAdded(answerImage: AnswerImage) {
        mQuestionNode.addAnswerImage(answerImage)
    }

    fun getBottomHeight(): Int {
        return 0
    }

    override fun setQuestionRecyclerPool(recycledViewPool : RecyclerView.RecycledViewPool) {

    }
}
