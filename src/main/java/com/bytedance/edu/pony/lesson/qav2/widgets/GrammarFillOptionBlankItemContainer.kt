/*
 * Shows one GrammarFillBlankOptionView per blank of a grammar fill-in question inside a
 * FrameLayout, and links each view to its BlankHolderSpan. setAnswers stores the expected answers.
 * Answers and option views are paired by list position, so a view must exist for every answer
 * before checking, playback or reset runs. When an option view gains focus, a click event is
 * logged through the float bar. When it loses focus, the selected answers are recorded into a
 * history set and the submit button is turned on or off. checkAnswerWithResult has each view judge
 * its own blank and combines the results into one ComponentResult plus the user's answers.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean

class GrammarFillOptionBlankItemContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    IFillOptionBlank {
    private var mFloatBar: QuestionBoardFloatBar? = null
    private val mFillOptionViews = mutableListOf<GrammarFillBlankOptionView>()
    private var mAnswers = listOf<Answer>()
    private var mHistoryAnswer: SubmitResult? = null
    private var keyBoardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * A set, so an answer string recorded on several focus losses is kept once; getHistoryAnswer
     * joins the entries with commas.
     */
    private val historyTracker = mutableSetOf<String>()

    private var fillOptionBlankBoard: FillOptionBlankBoard? = null

    override fun setFloatBar(floatBar: QuestionBoardFloatBar) {
        mFloatBar = floatBar
    }

    override fun showPlayback(selectedIndexes: List<String>, qaV2Bean: QAV2Bean) {
        // Position i of selectedIndexes is matched to view i and answer i, so a list longer than
        // the views throws IndexOutOfBoundsException.
        selectedIndexes.forEachIndexed { index, selectedIndex ->
            mFillOptionViews[index].showPlayback(
                selectedIndex,
                mAnswers[index],
                qaV2Bean
            )
        }
    }

    override fun getHistoryAnswerForString(selectedIndexes: List<String>): List<String> {
        val result = mutableListOf<String>()
        if (selectedIndexes.isNotEmpty()) {
            for (selectedIndex in selectedIndexes) {
                // An empty entry marks a blank left unselected and becomes a fixed label, so ["A",
                // ""] turns into ["A", label].
                if (selectedIndex == "") {
                    result.add("未选")
                } else {
                    result.add(selectedIndex)
                }
            }
        }
        return result
    }

    override fun getHistoryAnswer(): String {
        return historyTracker.joinToString(",")
    }

    override fun checkAnswerWithResult(
        answerCondition: CheckAnswerCondition,
        qaV2Bean: QAV2Bean
    ): UserAnswerResult {
        val userAnswer: MutableList<String> = ArrayList()
        // This is true if any blank has a selection. indexOf returns the first equal answer, so
        // duplicate answers all test the view of the first one.
        val hasAnswer = mAnswers.find {
            val index = mAnswers.indexOf(it)
            mFillOptionViews[index].isOptionSelected()
        } != null
        var canFurtherNavigation = true
        mAnswers.forEachIndexed { index, answerContent ->
            val result = mFillOptionViews[index].checkAnswerWithUserResult(
                answerContent,
                !answerCondition.canNotAnswer && (!answerCondition.isTimeOut || hasAnswer) && qaV2Bean.feedbackType != QAComponentFeedbackType.Hide
            )
            // A single Wrong blank is enough to stop the AllRight result.
            if (result.result === ComponentResult.Wrong) canFurtherNavigation = false
            userAnswer.addAll(result.userAnswers)
        }
        val resultAction = getResultAction(
            answerCondition,
            hasAnswer,
            canFurtherNavigation
        )
        return UserAnswerResult(resultAction, userAnswer)
    }

    private fun getResultAction(
        answerCondition: CheckAnswerCondition,
        answer: Boolean,
        next: Boolean,
    ): ComponentResult {
        // The order of cases decides the result. A timeout with no selection gives Timeout even
        // when canNotAnswer is set.
        return when {
            //超时且无答案
            answerCondition.isTimeOut && !answer -> ComponentResult.Timeout
            //不会
            answerCondition.canNotAnswer -> ComponentResult.WillNot
            //全部答对
            next -> ComponentResult.AllRight
            //有答错
            else -> ComponentResult.Wrong
        }
    }

    override fun showFillBlankGuide(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        keyBoardListener = listener
        // The cast throws if the listener is not a GrammarFillOptionListener; the listener is
        // handed the option view list before it is registered.
        viewTreeObserver.addOnGlobalLayoutListener((listener as GrammarFillOptionListener).apply { setOptionView(mFillOptionViews) })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters the global layout listener when the view leaves the window, so it does not
        // outlive it.
        keyBoardListener?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    override fun resetAnswer() {
        (0 until mAnswers.size).forEach {
            mFillOptionViews[it].resetAnswer()
        }
        mFloatBar?.disableSubmit()
    }

    override fun enableClick(enable: Boolean) {
        mFillOptionViews.forEach { view ->
            view.isEnabled = enable
            if (!enable) {
                view.setUnFocusAble()
            }
        }
    }

    override fun content(): View = this

    override fun setAnswers(answers: List<Answer>, result: SubmitResult?) {
        mAnswers = answers
        mHistoryAnswer = result
    }

    override fun addOptionBlankIfNeed(
        index: Int, blankHolderSpan: BlankHolderSpan, optionEntities: List<OptionEntity>,
        fillOptionBlankBoard: FillOptionBlankBoard,
    ) {
        // Only the most recent board is kept; each call overwrites it.
        this.fillOptionBlankBoard = fillOptionBlankBoard
        val view = GrammarFillBlankOptionView(context)
        val layoutParams = ViewGroup.MarginLayoutParams(
            UiUtil.dp2px(context, 162f),
            UiUtil.dp2px(context, 40f)
        )
        view.layoutParams = layoutParams
        // Measured at exactly 162×40 dp before being added, so its measured size is set before the
        // span gets it.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                UiUtil.dp2px(context, 162f),
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                UiUtil.dp2px(context, 40f),
                View.MeasureSpec.EXACTLY
            )
        )
        view.layoutParams.height = UiUtil.dp2px(context, 40f)
        view.layoutParams.width = UiUtil.dp2px(context, 162f)
        view.addFocusListener(onFocusListener, onLostFocusListener)
        blankHolderSpan.setChoiceView(view)
        // Inserting at index needs index ≤ current view count, or it throws.
        mFillOptionViews.add(index, view)
        addView(view)
    }

    private val onFocusListener: () -> Unit = {
        mFloatBar?.eventTracker(
            "click_button",
            hashMapOf<String, String>().apply {
                this["button_type"] = "click_option"
                this["page_name"] = "exercise"
            })
    }
    /**
     * Every blank is rescanned on each focus loss, so all current selections are recorded, not
     * only the one just edited.
     */
    private val onLostFocusListener: () -> Unit = {
        mAnswers.forEachIndexed { index, _ ->
            val view = mFillOptionViews[index]
            if (view.isOptionSelected()) {
                this.historyTracker.add("{${view.handleAnswer()}}")
            }
        }
        if (mAnswers.indices.any { mFillOptionViews[it].isOptionSelected() }) {
            mFloatBar?.enableSubmit()
        } else {
            mFloatBar?.disableSubmit()
        }
    }

}
