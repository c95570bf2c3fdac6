/*
 * A single-line blank for fill-in questions that moves its value between hint and text as focus
 * changes. When unfocused, the saved answer appears as the hint; on focus the hint moves into the
 * editable text, the cursor goes to the end and the keyboard opens, and on focus loss the text
 * moves back into the hint. While the view has focus, each text change is written to the question
 * node under the blank's id, so setData must run before the user can type.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.span.BlankFilingSpan
import com.bytedance.edu.common.question.util.KeyboardUtils
import com.bytedance.edu.common.question.util.LengthFilter
import org.jetbrains.anko.dip

class FillingEditText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatEditText(context, attributeSet) {

    /**
     * Read by the text watcher; a focused edit before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var questionNode: QuestionWithUserResultNode
    private var answerId = 0L

    /**
     * 初始态与空态一样，获焦后变为有内容态
     *
     */
    init {
        // Height is fixed at 28dp here and again in setData; the width is replaced there.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip(28))
        setBackgroundResource(R.drawable.question_blank_filling_empty)

        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setPadding(context.dip(8), 0, context.dip(8), 0)

        setSingleLine()

        setTextColor(resources.getColor(R.color.question_font_color_f5))
        setHintTextColor(resources.getColor(R.color.question_font_color_f5))
        textSize = 16f

        //最多输入20个汉字
        filters = arrayOf<InputFilter>(LengthFilter(20))

        onFocusChangeListener = object : OnFocusChangeListener{

            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // Focus is already held, so this setText triggers the watcher and writes the
                    // restored value back to the node.
                    setText(hint)
                    hint = ""

                    setBackgroundResource(R.drawable.question_blank_filling_enable_input)

                    // Deferred to a later turn of the message loop, after this focus callback
                    // returns.
                    post {
                        setSelection(text!!.length)
                    }

                    KeyboardUtils.showKeyboard(context, this@FillingEditText)
                } else {
                    hint = text
                    // Focus is already lost, so the watcher skips this clear and the stored result
                    // keeps the typed value.
                    setText("")
                    if (hint.isEmpty()) {
                        setBackgroundResource(R.drawable.question_blank_filling_empty)
                    }
                }
            }
        }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!hasFocus()) {
                    return
                }
                questionNode.setUserResult(answerId, text.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    fun setData(span: BlankFilingSpan, questionNode: QuestionWithUserResultNode) {
        this.questionNode = questionNode
        this.answerId = span.id

        //宽度是 16 + 答案宽度
        val baseWidth = paint.measureText(questionNode.getAnswerResult(span.id)).toInt()
        val fillWidth = (baseWidth + context.dip(16))
            .coerceAtLeast(context.dip(64))
            .coerceAtMost(UIUtils.getScreenWidth(context) - context.dip(48))

        width = fillWidth
        height = context.dip(28)

        span.setEditText(this)

        // The saved result starts as the hint, matching the unfocused display described above.
        hint = questionNode.getUserResult(span.id)
        //有提示性文字，应该展示为填写态
        setBackgroundResource(if (hint.isNullOrEmpty()) {
            R.drawable.question_blank_filling_empty
        } else {
            R.drawable.question_blank_filling_enable_input
        })

    }
}
