/*
 * A single button checks the answer before the answer is shown, and moves to the next question
 * after it is shown. setData records the show-answer flag that the click listener reads and sets
 * the label to match.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AnswerState
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.util.QuestionPaperListener
import kotlinx.android.synthetic.main.question_eai_view_check_answer.view.*

class CheckAnswerView(context: Context, attrs: AttributeSet? = null) : AbsCheckAnswerView(context, attrs) {

    private var isShowAnswer = false
    init {
        inflate(context, R.layout.question_eai_view_check_answer, this)
        btnCheckAnswer.setOnClickListener {
            // The flag comes from the last setData call. Before any call it is false, so a click
            // checks the answer.
            if(isShowAnswer) {
                paperListener.gotoNextQuestion(nextSubIndex)
            } else {
                paperListener.checkAnswer(questionPage)
            }
        }
    }

    override fun setData(questionPage: QuestionPage, showAnswer: Boolean, paperListener: QuestionPaperListener) {
        super.setData(questionPage, showAnswer, paperListener)
        val questionNode = questionPage.getQuestionNode()
        isShowAnswer = showAnswer
        if (isShowAnswer) {
            // The last question takes precedence and shows submit even when its answer is right or
            // it is a lightning question. Otherwise a right or lightning answer shows continue,
            // and anything else shows more.
            if (questionNode.isLastQuestion) {
                btnCheckAnswer.text = resources.getText(R.string.question_eai_answer_practice_submit)
            } else if (questionNode.answerState == AnswerState.RIGHT || questionNode.isLightning) {
                btnCheckAnswer.text = resources.getText(R.string.question_eai_answer_practice_continue)
            } else {
                btnCheckAnswer.text = resources.getText(R.string.question_eai_answer_practice_more)
            }
        }else{
            btnCheckAnswer.text = resources.getText(R.string.question_wrong_paper_check_answer)
        }
    }
}
