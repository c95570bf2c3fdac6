/*
 * Shows a fill-in-the-blank question and its child questions as one LaTeX text. In answer mode
 * each blank gets an edit field; in show-answer mode each blank draws its answer instead. The
 * running index pairs each blank with a child of the editLayout FrameLayout: existing
 * FillingEditText views are reused, only missing ones are created, and surplus fields left from an
 * earlier, larger question are removed.
 */
package com.bytedance.edu.common.question.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.edu.ev.latex.android.LaTeXtView

class BlankFillingQuestionView@JvmOverloads constructor(context: Context) : BaseQuestionView(context) {
    init{
        inflate(context, R.layout.question_layout_blank_filling, this)
    }

    @SuppressLint("SetTextI18n")
    override fun setData(questionNode: QuestionWithUserResultNode, showAnswer: Boolean, paperListener: QuestionPaperListener?) {
        super.setData(questionNode, showAnswer, paperListener)
        val content = SpannableStringBuilder()
        var index = 0
        // The parent node comes first, then its child questions, so blanks are numbered across all
        // of them. For example, a parent with 2 blanks and a child with 1 blank use edit fields 0,
        // 1 and 2.
        val multipleChildQuestions = arrayListOf(questionNode)
        multipleChildQuestions.addAll(questionNode.questionNodes)
        multipleChildQuestions.forEach {
            if (it != multipleChildQuestions.first()) {
                content.append("\n")
            }
            content.append(it.contentSpannable)
            it.blankFilingSpanList.forEachIndexed { spanIndex, blankFilingSpan ->
                if (!showAnswer) {
                    var editText = (findViewById<FrameLayout>(R.id.editLayout).getChildAt(index) as FillingEditText?) ?: run {
                        FillingEditText(context).apply {
                            // Pressing Done asks the listener to move on. Returning false leaves
                            // the editor's default handling in place.
                            setOnEditorActionListener { v, actionId, event ->
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    paperListener?.gotoNextQuestion(mQuestionNode.subIndex)
                                }
                                false
                            }
                            this@BlankFillingQuestionView.findViewById<FrameLayout>(R.id.editLayout).addView(this)
                        }
                    }
                    // Only the final blank of the final question gets Done; every other blank gets
                    // Next.
                    val isLastQuestion = it == multipleChildQuestions.last() && spanIndex == it.blankFilingSpanList.lastIndex
                    editText.imeOptions = if (isLastQuestion) {
                        EditorInfo.IME_ACTION_DONE
                    } else {
                        EditorInfo.IME_ACTION_NEXT
                    }
                    editText.setData(blankFilingSpan, it)
                    index++
                } else {
                    // No edit field is used in this branch, so index stays 0 and every old field
                    // is removed below.
                    blankFilingSpan.editTextWR = null
                    blankFilingSpan.showAnswer(context, resources.getDrawable(R.drawable.question_blank_filling_analysis), it)
                }
            }
        }
        // Drop edit texts left over beyond the blanks in use
        for (i in index until findViewById<FrameLayout>(R.id.editLayout).childCount) {
            // The body runs at most once and removes every child from index onward. For example, 5
            // children with index 3 removes 2.
            findViewById<FrameLayout>(R.id.editLayout).removeViewsInLayout(index, findViewById<FrameLayout>(R.id.editLayout).childCount - index)
            break
        }

        findViewById<LaTeXtView>(R.id.tvQuestionContent).setSpanText(content)
    }

    override fun onPageSelected(selected: Boolean) {
        super.onPageSelected(selected)
        findViewById<FrameLayout>(R.id.editLayout).clearFocus()

    }
}
