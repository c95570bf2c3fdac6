/*
 * Shows a true-or-false question as two option views. Before answers are shown, a click selects
 * one option, writes "1" for true or "0" for false into the question node and calls paperListener
 * to go on. When mShowAnswer is true, clicks are ignored, and setData colours both options from
 * answerState instead.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.android.synthetic.main.question_layout_true_or_fasle.view.*

open class TrueOrFalseQuestionView(context: Context, attributeSet: AttributeSet?) : BaseQuestionView(context, attributeSet) {
    init {
        RelativeLayout.inflate(context, R.layout.question_layout_true_or_fasle, this)

        optionTrue.setData(R.drawable.question_option_right, "正确", 0)
        optionFalse.setData(R.drawable.question_option_wrong, "错误", 0)

        val optionClickListener = OnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 712).isSupported) return@OnClickListener
            // Once answers are shown the options are read-only.
            if (mShowAnswer)
                return@OnClickListener
            onOptionClick(it)
        }

        optionTrue.setOnClickListener(optionClickListener)
        optionFalse.setOnClickListener(optionClickListener)
    }

    override fun setData(questionNode: QuestionWithUserResultNode, showAnswer: Boolean, paperListener: QuestionPaperListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(questionNode, showAnswer, paperListener), this, changeQuickRedirect, false, 714).isSupported) return
        super.setData(questionNode, showAnswer, paperListener)
        tvQuestionContent.setSpanText(questionNode.contentSpannable)

        if (showAnswer) {
            updateShowAnswerUI(questionNode)
        } else {
            // Status 0 is reset here so a status left by an earlier updateShowAnswerUI does not
            // remain.
            optionTrue.updateOptionStatus(0)
            optionFalse.updateOptionStatus(0)

            // Any userResult other than "1" or "0", such as no answer, leaves both options
            // unselected.
            optionTrue.isSelected = questionNode.userResult == "1"
            optionFalse.isSelected = questionNode.userResult == "0"
        }

    }

    open fun updateShowAnswerUI(questionNode: QuestionWithUserResultNode){
        if (PatchProxy.proxy(arrayOf<Any?>(questionNode), this, changeQuickRedirect, false, 715).isSupported) return
        // Any userResult other than "1", including none, counts as choosing false here.
        val isSelectRight = questionNode.userResult == "1"
        // State 1 gives the chosen option 1 and the other 3, state 4 gives the chosen 4 and the
        // other 3, and any other state marks both 3; state 4 with userResult "0" gives true 3 and
        // false 4.
        when (questionNode.answerState) {
            1 -> {
                optionTrue.updateOptionStatus(if (isSelectRight) 1 else 3)
                optionFalse.updateOptionStatus(if (!isSelectRight) 1 else 3)
            }
            4 -> {
                optionTrue.updateOptionStatus(if (isSelectRight) 4 else 3)
                optionFalse.updateOptionStatus(if (isSelectRight) 3 else 4)
            }
            else -> {
                optionTrue.updateOptionStatus(3)
                optionFalse.updateOptionStatus(3)
            }
        }

        // Every option not in status 3 is drawn selected.
        optionTrue.isSelected = optionTrue.status != 3
        optionFalse.isSelected = optionFalse.status != 3
    }

    // Any view other than optionTrue records "0"; gotoNextQuestion receives the node's subIndex.
    open fun onOptionClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 717).isSupported) return
        optionTrue.isSelected = v == optionTrue
        optionFalse.isSelected = v == optionFalse
        mQuestionNode.setUserResult(if (v == optionTrue) "1" else "0")
        paperListener?.gotoNextQuestion(mQuestionNode.subIndex)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
