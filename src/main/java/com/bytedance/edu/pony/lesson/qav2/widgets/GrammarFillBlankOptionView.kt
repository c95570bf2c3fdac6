package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bytedance.edu.pony.lesson.common.animators.QuestionRightAnimator
import com.bytedance.edu.pony.lesson.common.animators.QuestionWrongAnimator
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import kotlinx.android.synthetic.main.qa_grammar_fill_option_view.view.*

class GrammarFillBlankOptionView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var hiddenString: String? = null

    init {
        inflate(context, R.layout.qa_grammar_fill_option_view, this)
        background = UiUtil.getDrawable(context, R.drawable.qa_bg_grammar_fill_choice_option)
        limitEditTextInput()
        option_content_edit.setTextIsSelectable(false)
    }

    private fun limitEditTextInput() {
        option_content_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    return
                }
                var content = s.toString()
                val pattern = Regex("[\u4e00-\u9fa5]")
                var needSetContent = false
                // Strips CJK ideographs and turns full-width comma and period into ASCII ones.
                if (pattern.containsMatchIn(content)) {
                    needSetContent = true
                    content = content.replace(pattern, "")
                }
                if (content.contains("，") || content.contains("。")) {
                    needSetContent = true
                    content = content.replace("。", ".")
                    content = content.replace("，", ",")
                }
                if (needSetContent) {
                    // This setText fires afterTextChanged again; the cleaned text needs no change,
                    // so the second pass stops.
                    option_content_edit.setText(content)
                    option_content_edit.setSelection(content.length)
                }
            }
        })
    }

    fun checkAnswer(answer: Answer): Boolean {
        // A null answerRes counts as wrong.
        return answer.answerRes?.contains(handleAnswer()) ?: false
    }

    fun handleAnswer(): String {
        // Uses the untruncated text; "  a   b " becomes "a b".
        return resumeEditInput().trim().replace("\\s+".toRegex(), " ")
    }

    fun showPlayback(userAnswer: String, answer: Answer, qaV2Bean: QAV2Bean) {
        option_content_edit.setText(userAnswer)
        // Posted so the field has its measured width before it is cut.
        option_content_edit.post {
            subStringEditInput()
        }
        // 未开启反馈的情况，不展示回显状态
        if (qaV2Bean.feedbackType != QAComponentFeedbackType.Hide) {
            checkAnswerWithUserResult(answer, true)
        }
    }

    fun isOptionSelected(): Boolean {
        // Whitespace-only input counts as unanswered.
        return option_content_edit.text?.isNotEmpty() == true && option_content_edit.text.toString().trim().isNotEmpty()
    }

    fun addFocusListener(focusListener: () -> Unit, lostFocusListener: () -> Unit) {
        option_content_edit.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Restores the full text before hiddenString is cleared, since resumeEditInput
                // reads it.
                option_content_edit.setText(resumeEditInput())
                hiddenString = null
                // Posted so the cursor lands at the end after the restored text is laid out.
                option_content_edit.post {
                    option_content_edit.setSelection(option_content_edit.text.length)
                }
                background = UiUtil.getDrawable(context, R.drawable.qa_bg_grammar_fill_choice_option_selected)
                focusListener.invoke()
            } else {
                // Runs before the cut, so the listener still sees the untruncated field text.
                lostFocusListener.invoke()
                subStringEditInput()
                background = UiUtil.getDrawable(context, R.drawable.qa_bg_grammar_fill_choice_option)
            }
        }
    }

    // Cuts text that overflows the field to an ellipsis and keeps the cut tail in hiddenString
    private fun subStringEditInput() {
        // Already cut, so a second pass would shorten the ellipsized text again.
        if (hiddenString != null) {
            return
        }
        val sb = StringBuilder()
        option_content_edit.text.forEachIndexed { index, c ->
            sb.append(c)
            if (isOptionSelected() && option_content_edit.paint.measureText(sb.toString()) > option_content_edit.width) {
                // Keeps the tail from two characters before the overflowing one; those three
                // characters become the three-character "...". For "abcdefgh" overflowing at index
                // 5, hiddenString is "defgh" and the field shows "abc...".
                hiddenString = option_content_edit.text.subSequence(index - 2, option_content_edit.text.length).toString()
                option_content_edit.setText("${option_content_edit.text.subSequence(0, index - 2)}...")
                return
            }
        }
    }

    private fun resumeEditInput(): String {
        return if (hiddenString != null) {
            "${option_content_edit.text.subSequence(0, option_content_edit.text.length - 3)}$hiddenString"
        } else {
            option_content_edit.text.toString()
        }
    }

    fun checkAnswerWithUserResult(answer: Answer, withAnimation: Boolean = true): UserAnswerResult {
        val isAnswerRight = checkAnswer(answer)
        val isSelected = isOptionSelected()
        if (withAnimation) {
            if (isAnswerRight) {
                onAnswerRight()
            } else if (isSelected) {
                onAnswerErr()
            }
        }
        return UserAnswerResult(if (isAnswerRight) ComponentResult.AllRight else ComponentResult.Wrong, listOf(if (isSelected) handleAnswer() else ""))
    }

    fun resetAnswer() {
        option_lottie.visibility = View.INVISIBLE
        option_wrong.visibility = View.INVISIBLE
        background = UiUtil.getDrawable(context, R.drawable.qa_bg_grammar_fill_choice_option)
        option_content_edit.setText("")
        // The field is empty now, so any kept tail no longer applies.
        hiddenString = null
    }

    fun onAnswerRight() {
        QuestionRightAnimator().playAnim(this, true, option_lottie)
    }

    fun onAnswerErr() {
        option_wrong.visibility = View.VISIBLE
        QuestionWrongAnimator().playAnim(this, this, R.drawable.lesson_shape_option_red_small)
    }

    fun setUnFocusAble() {
        option_content_edit.isEnabled = false
        option_content_edit.isFocusable = false
        option_content_edit.isFocusableInTouchMode = false
    }
}
