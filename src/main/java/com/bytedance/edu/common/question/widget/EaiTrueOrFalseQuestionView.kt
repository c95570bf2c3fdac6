/*
 * Makes a true-or-false question toggleable: clicking a selected option removes its key from the
 * node's result, and clicking an unselected one stores its key and deselects the other option. The
 * true option's key is "1" and the other's is "0". When answers are shown, both options get a
 * status chosen from the answer state and whichever key was stored.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode

/**
 * eai 内置笔判断题
 */
class EaiTrueOrFalseQuestionView(
    context: Context,
    attributeSet: AttributeSet?,
) : TrueOrFalseQuestionView(context, attributeSet) {

    override fun onOptionClick(view: View) {
        if (view.isSelected) {
            // unSelect
            val optionKey = getOptionKey(view)
            mQuestionNode.removeUserResult(optionKey)
        } else {
            // select
            mQuestionNode.setUserResult(getOptionKey(view))
        }
        // Flipped after the result update, so the check below sees the new state; selecting one
        // option clears its sibling, leaving at most one selected.
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            getTheOtherOptionView(view).isSelected = false
        }
    }

    override fun updateShowAnswerUI(questionNode: QuestionWithUserResultNode) {
        super.updateShowAnswerUI(questionNode)
        // Any result other than "1", including null or empty, is treated as the false option.
        val selectedTrue = questionNode.userResult == "1"
        // For answer states other than 1 and 4, only the base class styling applies.
        when (questionNode.answerState) {
            1 -> {
                findViewById<CommonOptionView>(R.id.optionTrue).updateOptionStatus(if (selectedTrue) 1 else 3)
                findViewById<CommonOptionView>(R.id.optionFalse).updateOptionStatus(if (selectedTrue) 3 else 1)
            }
            4 -> {
                findViewById<CommonOptionView>(R.id.optionTrue).updateOptionStatus(if (selectedTrue) 4 else 1)
                findViewById<CommonOptionView>(R.id.optionFalse).updateOptionStatus( if (selectedTrue) 1 else 4)
            }
        }
    }

    private fun getOptionKey(view: View): String {
        return if (view == findViewById<CommonOptionView>(R.id.optionTrue)) "1" else "0"
    }

    private fun getTheOtherOptionView(view: View): View {
        return if (view == findViewById<CommonOptionView>(R.id.optionTrue)) findViewById<CommonOptionView>(R.id.optionFalse) else findViewById(R.id.optionTrue)
    }

}
