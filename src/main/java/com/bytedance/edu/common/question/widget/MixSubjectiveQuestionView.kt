/*
 * A BaseSubjectiveQuestionView that inflates the mix subjective layout into itself as its children
 * when it is constructed.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bytedance.edu.common.question.R

class MixSubjectiveQuestionView constructor(
    context: Context, attributes: AttributeSet? = null
) : BaseSubjectiveQuestionView(
    context, attributes
) {
    init {
        RelativeLayout.inflate(context, R.layout.question_eai_view_mix_subjective, this)
    }
}
