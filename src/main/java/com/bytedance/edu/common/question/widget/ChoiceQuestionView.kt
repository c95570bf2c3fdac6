/*
 * Renders a choice question: the question text goes into a LaTeX view, and one option view per
 * option value goes into the option container. The option views' selected and enabled state is
 * kept in step with the question node's user results and disableOptions. setData must run before
 * any option is touched, because the click listeners read mQuestionNode and mShowAnswer. A click
 * selects an option, deselects it, or restores an eliminated one, then refreshes every option view
 * from the node; on a SINGLE question it then moves to the next question. A long click eliminates
 * an option.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.ev.latex.android.LaTeXtView
import org.jetbrains.anko.dip

/**
 * Open so that subclasses can change what deselecting does by overriding unSelectOption.
 */
open class ChoiceQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseQuestionView(context, attrs) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Inflated during construction so that setData can look up tvQuestionContent and
        // optionContainer.
        RelativeLayout.inflate(context, R.layout.question_layout_single_option, this)
    }

    /**
     * One instance is shared by every option view that setData creates; the view's optionKey
     * identifies which option was clicked.
     */
    private val optionClickListener = View.OnClickListener { view ->
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 492).isSupported) {
            return@OnClickListener
        }
        // 查看解析时禁止操作
        if (mShowAnswer) return@OnClickListener
        (view as CommonOptionView).let { choiceView ->
            val key = choiceView.optionKey
            // An option eliminated by long click is only restored here, and its key is dropped
            // from disableOptions; the click does not select it.
            if (!choiceView.isEnabled) { // 选项elemination之后，使之可选
                choiceView.isEnabled = true
                mQuestionNode.disableOptions.remove(key)
                return@OnClickListener
            }
            // Whether a selected option can be deselected is left to unSelectOption; by default
            // only MULTIPLE questions allow it.
            if (choiceView.isSelected) {
                unSelectOption(key)
            } else {
                mQuestionNode.setUserResult(key)
            }
        }
        // Every child is refreshed from the node's results rather than only the clicked view, so a
        // change the node made to other keys also shows.
        findViewById<LinearLayout>(R.id.optionContainer).apply {
            (0 until childCount).forEach { index ->
                getChildAt(index).let { child ->
                    val option = mQuestionNode.getUserResults()
                    child.isSelected = option.contains((child as CommonOptionView).optionKey)
                }
            }
        }
        // 题型为1时，选项点击后跳转下一题
        if (mQuestionNode.questionType == QuestionType.SINGLE) {
            // This also runs after a click on an already selected SINGLE option, which stays
            // selected.
            paperListener?.gotoNextQuestion(mQuestionNode.subIndex)
        }
    }

    private val optionLongClickListener = View.OnLongClickListener { view ->
        val proxy = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 493)
        // Any other proxy result is returned as the long-click result.
        if (proxy.isSupported) {
            return@OnLongClickListener proxy.result as Boolean
        }
        // 查看解析时禁止操作
        if (!view.isEnabled || mShowAnswer) return@OnLongClickListener false
        (view as CommonOptionView).let { choiceView ->
            val key = choiceView.optionKey
            if (choiceView.isSelected) {
                choiceView.isSelected = false
                mQuestionNode.removeUserResult(key)
            }
            // Elimination clears any selection first, so an option is never both chosen and
            // disabled.
            choiceView.isEnabled = false // 设置为不可用状态
            mQuestionNode.disableOptions.add(key)
        }
        // Returning true consumes the long press, so the click listener does not also fire for it.
        return@OnLongClickListener true
    }

    override fun setData(questionNode: QuestionWithUserResultNode, showAnswer: Boolean, paperListener: QuestionPaperListener?) {
        if (PatchProxy.proxy(arrayOf(questionNode, showAnswer, paperListener), this, changeQuickRedirect, false, 495).isSupported) {
            return
        }
        super.setData(questionNode, showAnswer, paperListener)
        findViewById<LaTeXtView>(R.id.tvQuestionContent).setSpanText(questionNode.contentSpannable)
        // A question without answerIds shows no options at all.
        val answerEmpty = questionNode.answerIds.isNullOrEmpty()
        if (answerEmpty) {
            findViewById<LinearLayout>(R.id.optionContainer).removeAllViews()
            return
        }
        // If the option data is missing, the existing child views are left untouched.
        val option = questionNode.getOption() ?: return
        val optionValues = option.optionValues ?: return
        val size = optionValues.size
        // Views are reused when the count matches, for example 4 values and 4 children, and
        // rebuilt for 5; on API 23 they are always rebuilt.
        if (size != findViewById<LinearLayout>(R.id.optionContainer).childCount || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            findViewById<LinearLayout>(R.id.optionContainer).removeAllViews()
            (0 until size).forEach { index ->
                val child = QuestionOptionView(context)
                child.setOnClickListener(optionClickListener)
                child.setOnLongClickListener(optionLongClickListener)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The first option has no top margin and each later one has 15dp.
                params.topMargin = if (index == 0) 0 else context.dip(15)
                child.layoutParams = params
                findViewById<LinearLayout>(R.id.optionContainer).addView(child)
            }
        }
        // The children here are indexed by value position, which the rebuild above keeps valid.
        optionValues.forEachIndexed { index, optionValue ->
            findViewById<LinearLayout>(R.id.optionContainer).getChildAt(index).apply {
                tag = optionValue.key
                // In answer mode no option is drawn as selected and every option is enabled,
                // whatever the user chose or eliminated.
                isSelected = !showAnswer && questionNode.getUserResults().contains(optionValue.key)
                isEnabled = showAnswer || !questionNode.disableOptions.contains(optionValue.key)
                (this as CommonOptionView).setData(optionValue, mQuestionNode, showAnswer)
                invalidate()
            }
        }
    }

    /**
     * 取消选中时的操作
     */
    open fun unSelectOption(optionKey: String) {
        if (PatchProxy.proxy(arrayOf(optionKey), this, changeQuickRedirect, false, 497).isSupported) {
            return
        }
        // For any other question type this does nothing.
        if (mQuestionNode.questionType == QuestionType.MULTIPLE) { // 仅题型为7时可取消选中
            mQuestionNode.removeUserResult(optionKey)
        }
    }
}
