/*
 * Turns a question's first option group into option child views and places them in the positions
 * that ChoiceLayoutRule computes. bindData stores the entities and adds one image or text option
 * view per item, and all of them share one ChoiceItemClickListener, which holds the selection
 * state. onMeasure resets the rule, feeds it the children for the current layout style, and makes
 * this view at least as tall as the rule's total. onLayout then places each child at the rectangle
 * the rule holds for its index, and checks the last child against the safe height, which can grow
 * this view and trigger another layout pass.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyle.LayoutStyleImage
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyle.LayoutStyleImageText
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyle.LayoutStyleText
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyle.LayoutStyleTextImage
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import com.bytedance.edu.pony.lesson.qav2.entity.OptionContainerEntity
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionContentEntity
import com.bytedance.edu.pony.lesson.qav2.widgets.BaseChoiceOptionView
import com.bytedance.edu.pony.lesson.qav2.widgets.ChoiceLayoutRule
import com.bytedance.edu.pony.lesson.qav2.widgets.ImageChoiceOptionView
import com.bytedance.edu.pony.lesson.qav2.widgets.OnOptionItemClickListener
import com.bytedance.edu.pony.lesson.qav2.widgets.TextChoiceOptionView
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Answer
import kotlin.math.max

class ChoiceOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 布局规则计算
    private val mChoiceLayoutRule = ChoiceLayoutRule(context)

    // 选项内容和View的对应关系
    private val mOptionItemsMap = hashMapOf<View, OptionItemEntity>()

    private var mAnswers: List<Answer> = arrayListOf()

    private var mLayoutStyleInfo: LayoutStyleInfo? = null
    private var mOptionContainerEntity: OptionContainerEntity? = null

    // QA安全区域，防止内容被遮挡
    private var mSafeHeight: Int = 0

    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated on each layout; index 1
     * holds the screen y coordinate.
     */
    private val mLocationDummy = IntArray(2)

    /**
     * One instance is created per bindData call and shared by every option view built in that
     * call, so single-choice exclusivity spans all of them.
     */
    inner class ChoiceItemClickListener(private val isSingleChoice: Boolean) :
        OnOptionItemClickListener {

        // Changes only in multi-choice mode, going up or down by one as each view is toggled.
        private var mSelectedCount = 0

        private var mCurSelectedView: View? = null

        private var mMultiChoiceViews: MutableList<View> = mutableListOf()


        override fun onOptionClick(view: View) {
            // The sound plays on every click, even when a single-choice click selects the view
            // that is already selected.
            CommonSoundPool.play(12)
            if (isSingleChoice) {
                // In single-choice mode, clicking the selected view again leaves it selected, so
                // there is no way to deselect.
                if (mCurSelectedView != view) {
                    mCurSelectedView?.isSelected = false
                    view?.isSelected = true
                    mCurSelectedView = view
                }
            } else if (view != null) {
                // The view is tracked in the list only while it is selected, so onReset clears
                // exactly the views that are still on.
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    mSelectedCount++
                    mMultiChoiceViews.add(view)
                } else {
                    mSelectedCount--
                    mMultiChoiceViews.remove(view)
                }
            }
        }

        // Clears only the views this listener selected; selection flags set on children by other
        // code are left untouched.
        override fun onReset() {

            if (isSingleChoice) {
                mCurSelectedView?.isSelected = false
                mCurSelectedView = null
            } else {
                mMultiChoiceViews.forEach {
                    it.isSelected = false
                }
                mMultiChoiceViews.clear()
            }
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val availableHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The rule keeps per-child state from the previous pass, so it must be cleared before any
        // child is reported again.
        mChoiceLayoutRule.reset()

        // Before bindData sets the style info, the whole block is skipped and the rule's total
        // stays at its reset value.
        mLayoutStyleInfo?.run {

            this.calOptionItemRatio(childCount)
            when (layoutStyle) {
                LayoutStyleImage, LayoutStyleTextImage -> {
                    // The argument is 2 when optionLines equals the child count, and 1 otherwise.
                    // For example, 4 children with optionLines 4 give 2, while optionLines 2 gives
                    // 1.
                    children.forEach {
                        (it as? ImageChoiceOptionView)?.setOrientationText(
                            if (optionLines == childCount) {
                                2
                            } else {
                                1
                            }
                        )
                    }
                    mChoiceLayoutRule.layoutImage(
                        this,
                        widthSize,
                        this@ChoiceOptionsView
                    )
                }

                LayoutStyleText, LayoutStyleImageText -> {
                    // 第一次测量，测量后需要得出item的宽高，用于调整布局规则中的列数、列宽等
                    for (index in 0 until childCount) {
                        // This first measuring pass uses AT_MOST, so each child reports its
                        // natural size up to the limit, and afterMeasureChild records that size
                        // for the column calculation.
                        val view = getChildAt(index)
                        measureChild(
                            view,
                            MeasureSpec.makeMeasureSpec(
                                if (this.layoutStyle == LayoutStyleImageText) {
                                    widthSize - mChoiceLayoutRule.getItemPadding()
                                    // ImageText样式横向布局，item之间会有padding
                                } else {
                                    widthSize
                                }, MeasureSpec.AT_MOST
                            ),
                            MeasureSpec.makeMeasureSpec(availableHeightSize, MeasureSpec.AT_MOST)
                        )
                        mChoiceLayoutRule.afterMeasureChild(
                            index,
                            view
                        )
                    }
                    // The width excludes this view's padding. For example, a width of 1080 with 48
                    // on each side gives 984.
                    val availableWidth = widthSize - paddingLeft - paddingRight

                    // A second pass runs only for ImageText in orientation 0, and only when two of
                    // the widest items fit side by side. For example, a max item width of 400
                    // gives 800, which is less than 984, so it runs.
                    if ((this.layoutStyle == LayoutStyleImageText) &&
                        orientation == 0 &&
                        (mChoiceLayoutRule.mMaxItemWidth * 2) < availableWidth
                    ) {
                        mChoiceLayoutRule.measureOnceMore(availableWidth)
                    }
                    mChoiceLayoutRule.calculateLayout(
                        this,
                        childCount,
                        availableWidth
                    )
                }
                else -> {

                }
            }
        }

        // The height passed on is the larger of the offered height and the rule's total, with the
        // incoming mode kept. For example, 600 offered and 900 needed gives 900, so content taller
        // than the slot makes the view grow.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                max(
                    availableHeightSize,
                    mChoiceLayoutRule.totalHeight()
                ), MeasureSpec.getMode(heightMeasureSpec)
            )
        )
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Children are positioned on every layout, also when this view's bounds stay the same, as
        // they may have been added or re-measured.
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            with(
                mChoiceLayoutRule.getLayout(index)
            ) {
                // The rule must already hold a rectangle for every index, which requires an
                // onMeasure over the same children before this layout.
                view.layout(
                    this.left,
                    this.top,
                    this.right,
                    this.bottom
                )
            }
            if (index == childCount - 1) { // onLayout在onMeasure后被回调，直接在这里调整最后一个选项设置mSafeHeight
                adjustSafeHeight(view)
            }
        }
    }

    /**
     * Compares the screen bottom of the given child with this view's screen bottom. Both positions
     * are read now, but the check runs 50 ms later. For example, a view bottom of 1500, a child
     * bottom of 1450 and a safe height of 120 give a gap of 50, which is under 120, so the height
     * grows by 120 and layout is requested again.
     */
    private fun adjustSafeHeight(child: View) {
        val safeHeight = mSafeHeight
        child.getLocationOnScreen(mLocationDummy)
        val bottom = mLocationDummy[1] + child.height
        getLocationOnScreen(mLocationDummy)
        val root = mLocationDummy[1] + height
        postDelayed({
            if (root - bottom < safeHeight) { // 压住被安全区域覆盖了
                layoutParams.height = height + safeHeight
                requestLayout()
            }
        }, 50)
    }

    /**
     * Every child must be a BaseChoiceOptionView, because the cast throws on any other view type.
     */
    fun resetAnswer() {
        (0 until childCount).forEach { index ->
            (getChildAt(index) as BaseChoiceOptionView).reset()
        }
    }

    /**
     * Replaces the background of every option with the given drawable resource; the same cast rule
     * as resetAnswer applies.
     */
    fun setOptionBg(@DrawableRes optionBg: Int) {
        for (index in 0 until childCount) {
            (getChildAt(index) as BaseChoiceOptionView).setBackgroundResource(optionBg)
        }
    }

    fun bindData(questionContentEntity: QuestionContentEntity) {
        val answers = questionContentEntity.answers
        val layoutStyle = questionContentEntity.layoutStyleInfo
        val optionContainerEntity = questionContentEntity.optionContainer

        mAnswers = answers
        mLayoutStyleInfo = layoutStyle
        mOptionContainerEntity = optionContainerEntity

        val singleChoice = optionContainerEntity.isSingleChoice
        val onOptionItemClickListener = ChoiceItemClickListener(singleChoice)

        // Only the items of the first option group become views, and an empty optionEntities list
        // makes this index throw.
        optionContainerEntity.optionEntities[0].let {
            it.optionItemEntities.forEach { optionItemEntity ->
                var optionView: BaseChoiceOptionView? = null
                if (optionItemEntity.isPictureOption()) {
                    optionView = ImageChoiceOptionView(
                        context,
                        onOptionItemClickListener
                    )
                } else {
                    optionView =
                        TextChoiceOptionView(
                            context,
                            onOptionItemClickListener
                        )
                }
                // WRAP_CONTENT lets the AT_MOST specs in onMeasure size each option by its
                // content.
                optionView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                optionView.bindData(optionItemEntity)
                mOptionItemsMap[optionView] = optionItemEntity
                // findViewById also matches this view itself when it carries that id, in which
                // case the option is added here directly.
                findViewById<ChoiceOptionsView>(R.id.choice_options_parent).addView(optionView)
            }
        }
    }

    /**
     * Sets the enabled flag on every child, and so on each option view.
     */
    fun enableClick(enable: Boolean) {
        children.forEach {
            it.isEnabled = enable
        }
    }

    /**
     * The new value takes effect when requestLayout leads to the next onLayout, where the last
     * option is checked against it.
     */
    fun setSafeHeight(height: Int) {
        mSafeHeight = height
        requestLayout()
    }
}
