/*
 * Hosts one FillOptionSpinner per blank of a fill-in question, adding each spinner's option view
 * as a child and attaching it to the blank's span. setAnswers must run before checking, playback
 * or reset, because those walk mAnswers and mFillOptionSpinners together by position. Only one
 * dropdown stays open: tapping the container closes all of them, and tapping a spinner closes the
 * others. Closing a dropdown enables submit, logs a click event and records the selected blanks
 * into a set, which getHistoryAnswer joins into a string.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import kotlin.math.max

class FillOptionBlankItemContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IFillOptionBlank {

    /**
     * 每个空对应的选项下拉框
     */
    private val mFillOptionSpinners = ArrayList<FillOptionSpinner>()

    /**
     * 每个空对应的答案
     */
    private var mAnswers: List<Answer> = listOf()

    /**
     * 历史记录ID
     */
    private val historyTracker: MutableSet<String> = mutableSetOf()

    /**
     * 选项最大高度
     */
    var mOptionMaxHeight: Int = 0

    /**
     * 底部按钮
     */
    private var mFloatBar: QuestionBoardFloatBar? = null

    private var mHistoryAnswer: SubmitResult? = null

    init {
        // Tapping the container outside any blank closes every open dropdown.
        setOnClickListener {
            for (mFillOptionSpinner in mFillOptionSpinners) {
                mFillOptionSpinner.dismiss()
            }
        }
    }

    override fun setFloatBar(floatBar: QuestionBoardFloatBar) {
        this.mFloatBar = floatBar
    }

    override fun showPlayback(selectedIndexes: List<String>, qaV2Bean: QAV2Bean) {
         // An empty selection list means nothing was chosen, so every blank shows -1 (unselected).
         if (selectedIndexes.isEmpty()) {
             // 没有选择，全部显示未选
             mFillOptionSpinners.forEachIndexed { index, spinner ->
                 spinner.showPlayback(-1, mAnswers[index], qaV2Bean)
             }
         } else {
             selectedIndexes.forEachIndexed { index, position ->
                 if (index in mFillOptionSpinners.indices) {
                     // Positions are 1-based strings, and an empty string means unselected: "2"
                     // becomes index 1 and "" becomes -1. Entries past the spinner count are
                     // skipped.
                     val selectedIndex = if (position.isEmpty()) -1 else position.toInt() - 1
                     mFillOptionSpinners[index].showPlayback(selectedIndex, mAnswers[index], qaV2Bean)
                 }
             }
         }
    }

    override fun getHistoryAnswerForString(selectedIndexes: List<String>): List<String> {
        val selectedText = mutableListOf<String>()
        if (selectedIndexes.isNotEmpty()) {
            selectedIndexes.forEachIndexed { index, position ->
                if (position == "") {
                    // An empty position yields the unselected placeholder text.
                    selectedText.add("未选")
                } else {
                    // If the spinner returns null, the blank is skipped (return@forEachIndexed
                    // acts as continue), so the result can be shorter than selectedIndexes.
                    selectedText.add(mFillOptionSpinners[index].getHistoryAnswerForString(if (position.isEmpty()) -1 else position.toInt() - 1) ?: return@forEachIndexed)
                }
            }
        }
        return selectedText
    }

    override fun checkAnswerWithResult(
        answerCondition: CheckAnswerCondition,
        qaV2Bean: QAV2Bean
    ): UserAnswerResult {
        var answerRight: ComponentResult
        var resultSize = 0
        val userAnswers: MutableList<String> = mutableListOf()
        // This is true when at least one blank has a chosen option. Each answer is mapped to its
        // spinner through its position in mAnswers.
        val isSelected = mAnswers.firstOrNull { mFillOptionSpinners[mAnswers.indexOf(it)].isOptionSelected() } != null
        mAnswers.forEachIndexed { index, answer ->
            val mOptionSpinner = mFillOptionSpinners[index]
            // The flag is false when answering is blocked, when time ran out with nothing
            // selected, or when the feedback type is Hide.
            val result = mOptionSpinner.checkAnswerWithUserResult(answer,
                !(answerCondition.canNotAnswer || (answerCondition.isTimeOut && !isSelected)) && qaV2Bean.feedbackType != QAComponentFeedbackType.Hide)
            // Guides are hidden only when nothing was selected and the user either cannot answer
            // or timed out.
            if ((answerCondition.canNotAnswer || answerCondition.isTimeOut) && !isSelected) {
                mOptionSpinner.hideGuide()
            }
            if (result.result == ComponentResult.AllRight) resultSize++
            userAnswers.addAll(result.userAnswers)
        }
        // The count of fully right blanks is compared with the number of child views, which are
        // the option views. For example, with 3 children and 2 right blanks the result is Wrong.
        answerRight = getResultAction(answerCondition, isSelected, resultSize >= childCount)
        return UserAnswerResult(result  = answerRight, userAnswers = userAnswers)
    }

    private fun getResultAction(
        answerCondition: CheckAnswerCondition,
        selected: Boolean,
        rightResultSize: Boolean
    ): ComponentResult {
        // The checks run in order. A timeout with no selection wins over canNotAnswer, while a
        // timeout with a selection falls through to the correctness check.
        return if (answerCondition.isTimeOut && !selected) {
            ComponentResult.Timeout
        } else if (answerCondition.canNotAnswer) {
            ComponentResult.WillNot
        } else {
            if (rightResultSize) ComponentResult.AllRight else ComponentResult.Wrong
        }
    }

    override fun content(): View {
        return this
    }

    override fun resetAnswer() {
        // Blanks answered wrongly are cleared with resetAnswer, and correct ones go through
        // resetRightAnswer.
        mAnswers.forEachIndexed { index, answer ->
            if (!mFillOptionSpinners[index].checkAnswer(answer)) {
                mFillOptionSpinners[index].resetAnswer()
            } else {
                mFillOptionSpinners[index].resetRightAnswer()
            }
        }
    }

    override fun enableClick(enable: Boolean) {
        (0 until childCount)
            .map { getChildAt(it) }
            .forEach { it.isEnabled = enable }
    }

    override fun showFillBlankGuide(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        mFillOptionSpinners.forEach { it.showFillBlankGuide() }
    }

    override fun setAnswers(answers: List<Answer>, result: SubmitResult?) {
        mAnswers = answers
        mHistoryAnswer = result
    }

    override fun addOptionBlankIfNeed(
        index: Int,
        blankHolderSpan: BlankHolderSpan,
        optionEntities: List<OptionEntity>,
        fillOptionBlankBoard: FillOptionBlankBoard
    ) {
        // A blank is built only if no child exists at that position, so a repeated call for the
        // same index adds nothing. mFillOptionSpinners.add(index, …) throws if index exceeds the
        // current size, so blanks must arrive in order from 0.
        if (getChildAt(index) == null) {
            val fillOptionSpinner = FillOptionSpinner(index, this, optionEntities[index])
            fillOptionSpinner.initOptionSpinner(mOnDismissListener)
            fillOptionSpinner.setClickInvoke(this::subItemClick)
            blankHolderSpan.setChoiceView(fillOptionSpinner.getOptionView())
            mFillOptionSpinners.add(index, fillOptionSpinner)
            addView(fillOptionSpinner.getOptionView())
            // This keeps the tallest dropdown height seen so far.
            mOptionMaxHeight = max(fillOptionSpinner.mMaxOptionHeight, mOptionMaxHeight)
        }
    }

    /**
     * Every spinner except the one clicked is dismissed, so at most one dropdown is open.
     */
    private fun subItemClick(selectSpinner: FillOptionSpinner) {
        mFillOptionSpinners.forEach {
            if (selectSpinner == it) return@forEach
            it.dismiss()
        }
    }

    /**
     * 选项弹窗消失监听器
     */
    private val mOnDismissListener: (Int, OptionItemEntity) -> Unit = { position, optionItemEntity ->
        mFloatBar?.enableSubmit()
        mFloatBar?.eventTracker(
            "click_button",
            hashMapOf(
                "button_type" to "click_option",
                "page_name" to "exercise",
            )
        )
        addHistory()
    }

    /**
     * Each blank with a selection is recorded as "{blankNumber,selectedIndex}", using a 1-based
     * blank number. For example, blank 2 with option 0 gives "{2,0}". Because the set drops
     * duplicates, reopening an unchanged choice adds nothing.
     */
    private fun addHistory() {
        mAnswers.forEachIndexed { index, _ ->
            val currentPage = index + 1
            mFillOptionSpinners[index].let {
                // 记录selected
                if (it.isOptionSelected()) {
                    historyTracker.add("{$currentPage,${it.mSelectedIndex}}")
                }
            }
        }
    }

    override fun getHistoryAnswer(): String {
        // mutableSetOf keeps insertion order, so the result reads like "{1,3},{2,0}" in the order
        // the choices were first made. An empty set gives an empty string.
        return historyTracker.joinToString(separator = ",")
    }
}
