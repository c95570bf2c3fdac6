/*
 * Builds, lays out and grades a set of choice option views inside a FrameLayout. bindData creates
 * an image or text option view for each item of the first option group and gives them all one
 * click listener. The listener tracks the selection and turns the float bar's submit button on or
 * off. onMeasure hands sizing to ChoiceLayoutRule according to the layout style, and onLayout
 * places each child at the rectangle the rule stored for its index, then may grow the container so
 * there is room below the last option. checkAnswerWithResult grades the selected views against the
 * first answer and decides which marks to show; showRightAnswer and showPlayback redraw states
 * afterwards. setContainerAndFloatBar must run before any option click or reset, because the
 * listener reads the lateinit float bar.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyle
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import com.bytedance.edu.pony.lesson.qav2.entity.OptionContainerEntity
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QAType
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionContentEntity
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentTestType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import java.util.TreeSet

class ChoiceOptionContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mContainer: ViewGroup
    /**
     * Read by OptionItemClickListener on every click and reset; touching it before
     * setContainerAndFloatBar throws UninitializedPropertyAccessException.
     */
    private lateinit var mFloatBar: QuestionBoardFloatBar
    private val mChoiceLayoutRule = ChoiceLayoutRule(context)
    /**
     * Minimum gap in pixels that adjustSafeHeight wants between the last option's bottom and this
     * view's bottom; bindData sets it to 0 for READ_CHOICE.
     */
    private var mSafeHeight = UiUtil.dp2px(context, 66f)
    private var mOptionContainerEntity: OptionContainerEntity? = null
    private var mLayoutStyleInfo: LayoutStyleInfo? = null
    /**
     * Maps each option view to its entity so showRightAnswer and showPlayback can look up the
     * view's optionKey.
     */
    private val mOptionItemsMap = HashMap<View, OptionItemEntity>()
    /**
     * Only index 0 is ever read, so grading and playback need bindData to have supplied at least
     * one answer.
     */
    private var mAnswers: List<Answer> = ArrayList()
    /**
     * Scratch buffer for getLocationOnScreen; it holds x at [0] and y at [1] and is overwritten by
     * each call.
     */
    private val mLocationDummy = IntArray(2)
    /**
     * A TreeSet drops repeated positions and keeps strings in lexicographic order, so "10" sorts
     * before "2".
     */
    private val historyTracker: MutableSet<String> = TreeSet()

    /**
     * The rule is reset on every pass, and only runs when layout style info is bound; children are
     * laid out later in onLayout purely by index.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val defaultHeight = MeasureSpec.getSize(heightMeasureSpec)
        mChoiceLayoutRule.reset()
        mLayoutStyleInfo?.let {
            it.calOptionItemRatio(childCount)
            when (it.layoutStyle) {
                LayoutStyle.LayoutStyleImage,
                LayoutStyle.LayoutStyleTextImage -> {
                    (0 until childCount).map { i -> getChildAt(i) }
                            .forEach { view ->
                                val optionView = view as? ImageChoiceOptionView
                                // When optionLines equals the child count, each option sits on its
                                // own line and gets orientation 2, otherwise 1; children that are
                                // not ImageChoiceOptionView are skipped by the safe cast.
                                optionView?.setOrientationText(if (it.optionLines == childCount) 2
                                else 1)
                            }
                    mChoiceLayoutRule.layoutImage(it, widthSize, this)
                }

                LayoutStyle.LayoutStyleText,
                LayoutStyle.LayoutStyleImageText -> {
                    for (i in 0 until childCount) {
                        val childView: View = getChildAt(i)
                        // AT_MOST lets each option wrap its content; the image-text style also
                        // subtracts the rule's item padding from the available width.
                        measureChild(childView,
                                MeasureSpec.makeMeasureSpec(if (it.layoutStyle == LayoutStyle.LayoutStyleImageText)
                                    widthSize - mChoiceLayoutRule.getItemPadding()
                                else widthSize, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.AT_MOST))
                        mChoiceLayoutRule.afterMeasureChild(i, childView)
                    }
                    val contentWidth = widthSize - paddingLeft - paddingRight
                    // In horizontal image-text layouts, if two of the widest items fit side by
                    // side the rule measures again. Example: content width 1000 and widest item
                    // 450 gives 900 < 1000.
                    if (it.layoutStyle == LayoutStyle.LayoutStyleImageText
                            && it.orientation == 0 && 2 * mChoiceLayoutRule.mMaxItemWidth < contentWidth) {
                        mChoiceLayoutRule.measureOnceMore(contentWidth)
                    }
                    mChoiceLayoutRule.calculateLayout(it, childCount, contentWidth)
                }
            }
        }

        // Height is the larger of the incoming size and the rule's total height with the original
        // mode kept. Example: 600 incoming and 800 needed gives 800.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(defaultHeight.coerceAtLeast(mChoiceLayoutRule.totalHeight()),
                        MeasureSpec.getMode(heightMeasureSpec)))
    }

    /**
     * Layout only changes when bounds change. The safe-height check runs once per such pass, on
     * the last child.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (changed) {
            for (i in 0 until childCount) {
                getChildAt(i).let { child ->
                    mChoiceLayoutRule.getLayout(i).let {
                        child.layout(it.left, it.top, it.right, it.bottom)
                    }
                    if (i == childCount - 1) {
                        adjustSafeHeight(child)
                    }
                }
            }
        }
    }

    /**
     * Compares screen bottoms of the last child and this view. Example: parent bottom 1500, child
     * bottom 1480, safe height 198 gives a gap of 20 < 198, so the height grows by 198. When the
     * bottoms are equal, an extra 20dp is added. The gap is measured now, but the resize runs 50ms
     * later using those captured values.
     */
    private fun adjustSafeHeight(child: View) {
        val safeHeight = mSafeHeight
        child.getLocationOnScreen(mLocationDummy)
        val contentBottom = mLocationDummy[1] + child.height
        getLocationOnScreen(mLocationDummy)
        val parentBottom = mLocationDummy[1] + height
        val additionHeight = if (parentBottom == contentBottom) UiUtil.dp2px(20f) else 0
        postDelayed({
            if (parentBottom - contentBottom < safeHeight) {
                layoutParams.height = height + safeHeight + additionHeight
                requestLayout()
            }
        }, 50)
    }

    /**
     * Every child is cast to BaseChoiceOptionView, so any other child type throws here.
     */
    fun checkAnswerWithResult(answerCondition: CheckAnswerCondition, isFirstAnswerInOneThird: Boolean, qaV2Bean: QAV2Bean): UserAnswerResult {
        val selectOptions = arrayListOf<String>()
        val wrongViews = mutableMapOf<BaseChoiceOptionView, Boolean>()
        val rightAnswers = arrayListOf<BaseChoiceOptionView>()
        var rightCount = 0
        (0 until childCount).map { getChildAt(it) }.forEach {
            val childView = it as BaseChoiceOptionView
            val isRightAnswer = childView.checkAnswer(mAnswers[0])
            when {
                childView.isSelected -> {
                    if (isRightAnswer) {
                        rightCount++
                    }
                    // Despite the name, this holds every selected view mapped to whether it is
                    // correct.
                    wrongViews[childView] = isRightAnswer
                    selectOptions += childView.optionKey
                }
                // Correct options the user left unselected are collected for hints.
                isRightAnswer -> {
                    rightAnswers += childView
                }
            }
        }
        val answer = mAnswers[0]
        val rightSize = answer.answerRes?.size ?: 0
        // All-right needs every correct selection and nothing extra. Example: answers {A,C};
        // picking A,C gives 2==2 and 2==2, so AllRight; picking A,B,C gives 2 right of 3 selected,
        // so Wrong.
        val type = getResultAction(answerCondition, selectOptions.size, rightCount == rightSize && rightCount == selectOptions.size)
        // 不展示答案时不处理选项显示
        if (qaV2Bean.feedbackType == QAComponentFeedbackType.Hide
                || ((type == ComponentResult.Wrong && isFirstAnswerInOneThird && rightSize > 1)
                        || (type == ComponentResult.Wrong && qaV2Bean.testType == QAComponentTestType.Pre && rightSize > 1))
                || type == ComponentResult.WillNot
                || type == ComponentResult.Timeout) {
            // Marks are also skipped for a wrong multi-answer on the first try in one third or in
            // a pre-test, and for WillNot or Timeout; WillNot additionally clears the user's
            // selections.
            if (type == ComponentResult.WillNot) {
                wrongViews.forEach { (t, _) -> t.isSelected = false }
            }
            return UserAnswerResult(type, selectOptions)
        }
        // Each selected view shows right or wrong according to its own correctness.
        wrongViews.forEach { (t, u) -> if (u) t.onAnswerRight() else t.onAnswerErr() }
        // Missed correct options are hinted only after the first answer: multi-answer questions
        // show a hint, and single-answer ones are marked right unless in a pre-test.
        rightAnswers.forEach { if(!isFirstAnswerInOneThird) {
            if (rightSize > 1) {
                it.onShowRightHint(false)
            }else{
                if (qaV2Bean.testType != QAComponentTestType.Pre) {
                    it.onAnswerRight()
                }
            }
        } }
        return UserAnswerResult(type, selectOptions)
    }

    /**
     * Order matters: a timeout wins only with nothing selected. Example: timed out with one option
     * picked falls through and is graded normally.
     */
    private fun getResultAction(answerCondition: CheckAnswerCondition, selectedOptionNumber: Int, isAllRight: Boolean): ComponentResult {
        return when {
            answerCondition.isTimeOut && selectedOptionNumber == 0 -> ComponentResult.Timeout
            answerCondition.canNotAnswer -> ComponentResult.WillNot
            isAllRight -> ComponentResult.AllRight
            else -> ComponentResult.Wrong
        }
    }

    /**
     * Stores the 1-based positions of all currently selected children; deselecting never removes a
     * position.
     */
    private fun addHistoryTracker() {
        (0 until childCount).map { getChildAt(it) }.forEachIndexed { index, view ->
            if (view.isSelected) {
                historyTracker.add((index + 1).toString())
            }
        }
    }

    fun getHistoryTrackerList(): List<String> {
        return historyTracker.toList()
    }

    /**
     * Calls each option's own reset; the listener's tracked selection is cleared separately by
     * onReset.
     */
    fun resetAnswer() {
        (0 until childCount).map { getChildAt(it) }.forEach {
            (it as BaseChoiceOptionView).reset()
        }
    }

    fun setContainerAndFloatBar(container: ViewGroup, floatBar: QuestionBoardFloatBar) {
        this.mContainer = container
        this.mFloatBar = floatBar
    }

    /**
     * Existing children are not removed, so binding twice appends a second set of options.
     */
    fun bindData(questionContentEntity: QuestionContentEntity, itemType: Int) {

        val answers = questionContentEntity.answers
        val layoutStyleInfo = questionContentEntity.layoutStyleInfo
        val optionContainer = questionContentEntity.optionContainer

        mAnswers = answers
        mLayoutStyleInfo = layoutStyleInfo
        mOptionContainerEntity = optionContainer
        if (itemType == QAType.READ_CHOICE) {
            mSafeHeight = 0
        }

        // A null option container throws here, and only the first option group is turned into
        // views.
        val isSingleChoice = optionContainer!!.isSingleChoice
        // One shared listener lets a single-choice click deselect the previously chosen view.
        val listener = OptionItemClickListener(isSingleChoice)
        for (optionItem in optionContainer.optionEntities[0].optionItemEntities) {
            val childView = if (optionItem.isPictureOption()) {
                ImageChoiceOptionView(context, listener)
            } else {
                TextChoiceOptionView(context, listener)
            }
            childView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            childView.bindData(optionItem)
            mOptionItemsMap[childView] = optionItem
            // findViewById checks this view's own id before its descendants, so if this container
            // carries R.id.optionContainer the option is added to it directly.
            findViewById<ChoiceOptionContainer>(R.id.optionContainer).addView(childView)
        }
    }

    fun disableAll() {
        (0 until childCount).map { getChildAt(it) }.forEach { it.isEnabled = false }
    }

    fun showRightAnswer() {
        (0 until childCount).map { getChildAt(it) }.forEach {
            val childView = it as BaseChoiceOptionView
            // When answerRes is null, every option falls to the reset branch.
            val selectOptions = mAnswers[0].answerRes
            when {
                // A correct option the user already selected keeps its state; an unselected
                // correct option gets a hint.
                selectOptions != null && mOptionItemsMap[childView]?.optionKey?.let { str -> selectOptions.contains(str) } == true -> {
                    if (!childView.isSelected) childView.onShowRightHint(false)
                }
                else -> {
                    childView.resetSingle()
                    childView.isSelected = false
                }
            }
            childView.isEnabled = false
        }
    }

    /**
     * 给作答记录添加作答状态
     */
    fun showPlayback(submitResult: SubmitResult?, qaV2Bean: QAV2Bean) {
        // Runs 250ms later. A null result leaves the options untouched and enabled.
        postDelayed({
            submitResult?.let { result ->
                (0 until childCount).map { getChildAt(it) }.forEach {
                    val childView = it as BaseChoiceOptionView
                    when {
                        // Timeout and WillNot show no marks, but the option is still disabled
                        // below.
                        result.result == ComponentResult.Timeout
                                || result.result == ComponentResult.WillNot -> {
                        }
                        else -> {
                            val isRightAnswer = childView.checkAnswer(mAnswers[0])
                            val selectedOptions: MutableSet<String> = result.stringKeys.toMutableSet()
                            when (mOptionItemsMap[childView]?.optionKey) {
                                in selectedOptions -> {
                                    when {
                                        // Hidden feedback only restores the selection, without
                                        // right or wrong marks.
                                        qaV2Bean.feedbackType == QAComponentFeedbackType.Hide -> {
                                            childView.isSelected = true
                                        }
                                        // A wrong multi-choice pre-test answer also restores the
                                        // selection ungraded.
                                        qaV2Bean.testType == QAComponentTestType.Pre
                                                && mOptionContainerEntity?.let { option -> !option.isSingleChoice } == true
                                                && result.result == ComponentResult.Wrong -> {
                                            childView.isSelected = true
                                        }
                                        isRightAnswer -> childView.onAnswerRight()
                                        else -> childView.onAnswerErr()
                                    }
                                }
                                else -> {
                                    // Unselected correct options are hinted only when feedback is
                                    // shown and this is not a pre-test.
                                    if (isRightAnswer
                                            && qaV2Bean.feedbackType != QAComponentFeedbackType.Hide
                                            && qaV2Bean.testType != QAComponentTestType.Pre)
                                        childView.onShowRightHint(false)
                                }
                            }
                        }
                    }
                    childView.isEnabled = false
                }
            }
        }, 250)
    }

    /**
     * Holds selection state for one bound question; isSingleChoice fixes which of its fields are
     * used.
     */
    inner class OptionItemClickListener(private val isSingleChoice: Boolean) : OnOptionItemClickListener {

        /**
         * Counts selected views in multi-choice mode; submit is enabled while it is above zero.
         */
        private var mSelectedCount = 0
        private var mCurSelectedView: View? = null
        private var mMultiChoiceViews: MutableList<View> = ArrayList()

        /**
         * Clears only the views this listener recorded, then disables submit in both modes.
         */
        override fun onReset() {
            if (isSingleChoice) {
                mCurSelectedView?.isSelected = false
                mCurSelectedView = null
            } else {
                for (view in mMultiChoiceViews) {
                    view.isSelected = false
                }
                mMultiChoiceViews.clear()
                mSelectedCount = 0
            }
            mFloatBar.disableSubmit()
        }

        override fun onOptionClick(view: View) {
            CommonSoundPool.play(12)
            mFloatBar.eventTracker("click_button", hashMapOf("button_type" to "click_option",
                    "page_name" to "exercise"
                ))
            if (isSingleChoice) { // 单选
                // Clicking the already selected view keeps it selected, since single choice never
                // toggles off.
                if (mCurSelectedView != view) {
                    mCurSelectedView?.isSelected = false
                    view?.isSelected = true
                    mCurSelectedView = view
                }
                mFloatBar.enableSubmit()
            } else if (view != null) {
                // In multi-choice each click toggles the view, and the counter and list follow the
                // new state.
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    mSelectedCount++
                    mMultiChoiceViews.add(view)
                } else {
                    mSelectedCount--
                    if (mMultiChoiceViews.contains(view)) {
                        mMultiChoiceViews.remove(view)
                    }
                }
                if (mSelectedCount > 0) {
                    mFloatBar.enableSubmit()
                } else {
                    mFloatBar.disableSubmit()
                }
            }
            // Runs after every click, so the history holds every position selected at any time.
            addHistoryTracker()
        }
    }
}
