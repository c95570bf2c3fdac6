/*
 * Lets a selected option be deselected in the inherited choice view, by removing its key from the
 * node's user result, but only for multiple-choice, true-or-false and single-choice questions.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import com.bytedance.edu.common.question.api.QuestionType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode

class EaiChoiceQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ChoiceQuestionView(context, attrs) {

    override fun unSelectOption(optionKey: String) {
        // only question types 7, 43 and 1 allow removing a selected option
        if (mQuestionNode.questionType != QuestionType.MULTIPLE && mQuestionNode.questionType != QuestionType.TRUE_OR_FALSE
            && mQuestionNode.questionType != QuestionType.SINGLE
        ) {
            // For every other question type, deselecting leaves the stored result unchanged.
            return
        }
        mQuestionNode.removeUserResult(optionKey)
    }


}
