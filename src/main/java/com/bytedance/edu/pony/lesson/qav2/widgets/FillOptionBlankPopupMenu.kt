/*
 * Builds a column of option views for one fill-in blank, sizes them all alike, and animates them
 * out of a tapped anchor view inside a container, then back into it once one is picked. Callers
 * chain setContainer, setOnDismissListener and init before showAtAnchor, because init fills the
 * item list and the sizes that show and dismiss read. showAtAnchor adds each view at the anchor's
 * spot and slides it above or below it. A tap calls dismiss, which reverses the slide, reports the
 * picked index and data when the animation ends, and removes the views.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.Answer

/**
 * The anchor passed to showAtAnchor must be a FillBlankOptionView, since it is cast to one there.
 */
class FillOptionBlankPopupMenu(private val mContext: Context, private val mFillBlankIndex: Int) {

    private val TAG = "FillOptionBlankPopupMenu"

    // 点击按钮底部工具栏位置
    private val mBottomFloatBarHeight = UiUtil.dp2px(mContext, 56f)

    /**
     * Filled by init in data order, so each item's optionIndex is its position in the list given
     * to init.
     */
    private val mChoiceBlankItems = arrayListOf<ChoiceBlankItem>()

    // item之间的间距
    private var mItemSpace = 0

    /**
     * Equals item count times (tallest item plus spacing); four items 40 px tall with spacing 0
     * give 160.
     */
    private var mTotalHeight = 0
    private var mMaxItemWidth = 0
    private var mMaxItemHeight = 0

    val itemHeight get() = mMaxItemHeight
    val itemWidth get() = mMaxItemWidth
    val totalHeight get() = mTotalHeight

    private var mAnchorHeight = 0

    /**
     * True when there is too little room above the anchor on screen, so items slide down with
     * positive translationY; false makes them slide up.
     */
    private var isDropDown = true

    private var safeHeight = UiUtil.dp2px(44f)
    private var isShow = false

    /**
     * Read by showAtAnchor and by dismiss's end callback, so setContainer must run before either
     * one.
     */
    private lateinit var mContainer: FrameLayout
    fun setContainer(container: FrameLayout): FillOptionBlankPopupMenu {
        mContainer = container
        return this
    }

    private var mOnDismissListener: ((Int, OptionItemEntity) -> Unit)? = null
    fun setOnDismissListener(listener: (Int, OptionItemEntity) -> Unit): FillOptionBlankPopupMenu {
        mOnDismissListener = listener
        return this
    }

    /**
     * Returns the first item, in list order, whose optionLatexText answerRes contains; a null
     * answerRes or no match gives null.
     */
    fun getRightAnswerItem(answer: Answer): OptionItemEntity? {
        mChoiceBlankItems.forEach {
            if (answer.answerRes?.contains(it.data.optionLatexText) == true) {
                return it.data
            }
        }
        return null
    }

    fun init(data: List<OptionItemEntity>): FillOptionBlankPopupMenu {
        val dataList = arrayListOf<FillBlankOptionView>()

        var position: Int
        data.size.let { size ->
            var i = 0
            while (i < size) {
                position = i
                val blankOptionView =  FillBlankOptionView(mContext)
                blankOptionView.bindData(data[position])
                blankOptionView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ,)
                // Each axis is capped at 1 shl 10, which is 1024 px, so a wider or taller option
                // is measured no larger than that.
                blankOptionView.measure(
                    View.MeasureSpec.makeMeasureSpec(1 shl 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1 shl 10, View.MeasureSpec.AT_MOST)
                )
                // Views start invisible, and the show animation fades them in.
                blankOptionView.alpha = 0f
                dataList.add(blankOptionView)
                mMaxItemWidth = mMaxItemWidth.coerceAtLeast(blankOptionView.measuredWidth)
                mMaxItemHeight = mMaxItemHeight.coerceAtLeast(blankOptionView.measuredHeight)
                ++i
            }
        }

        mTotalHeight = dataList.size * (mMaxItemHeight + mItemSpace)

        dataList.withIndex().forEach {
            val blankItem = ChoiceBlankItem(
                it.index,
                data[it.index],
                it.value,
                mMaxItemWidth,
                mMaxItemHeight,
                (mMaxItemHeight * it.index).toFloat() + (mItemSpace * (it.index + 1))
            )
            mChoiceBlankItems.add(blankItem)
            // The click listener set in showAtAnchor reads this tag to get the item back from the
            // tapped view.
            it.value.tag = blankItem
        }

        return this
    }

    fun showAtAnchor(anchor: View) {
        isShow = true
        /**
         * 选项按钮底部到容器底部的距离小于选项列表高度时, 需要先拉开整个布局
         */
        val diffHeight = (mContainer.height - anchor.bottom)
        // A negative gap, where the anchor bottom lies past the container, skips the growth.
        // Example: container 800, anchor bottom 700, list 160 gives gap 100, so the height becomes
        // 860 plus the bar height.
        if (diffHeight >=0 && mTotalHeight > diffHeight) {
            mContainer.layoutParams.height = mContainer.height + (mTotalHeight - diffHeight) + mBottomFloatBarHeight
        }

        val animatorSet = AnimatorSet()
        mAnchorHeight = anchor.height

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Example: anchor top at screen y 150 with list 160 and safeHeight 44 dp gives 150 < 160 +
        // safe, so the list drops down.
        isDropDown = location[1] < (mTotalHeight + safeHeight)

        var startDelay = 240L
        // init must have supplied at least one item, or this integer division by zero throws. With
        // three items the step is 80 and the delays run 240, 160, 80, so the last item appears
        // first.
        val delayStep = 240 / mChoiceBlankItems.size
        mChoiceBlankItems.forEach { choiceBlankItem ->
            if (mContainer.indexOfChild(choiceBlankItem.choiceOptionView) == -1) {
                // Each view starts on the anchor's left and top, stacked under the anchor, and the
                // translation animation then moves it out.
                val rawLayoutParams = FrameLayout.LayoutParams(anchor.layoutParams)
                rawLayoutParams.apply {
                    leftMargin = anchor.left
                    topMargin = anchor.top
                    width = mMaxItemWidth
                    height = mMaxItemHeight
                }
                mContainer.apply {// 点击的时候初始化
                    addView(choiceBlankItem.choiceOptionView, rawLayoutParams)
                }
            }

            makeAnimator(choiceBlankItem, startDelay, animatorSet)
            // Throws ClassCastException when the anchor is not a FillBlankOptionView.
            val curChoiceBlankItem = anchor as FillBlankOptionView
            // 在展开的时候高亮当前已选的选项
            if (choiceBlankItem.choiceOptionView.optionLatexText == curChoiceBlankItem.getCurrentOption()?.optionLatexText) {
                choiceBlankItem.choiceOptionView.isSelected = true
            }
            choiceBlankItem.choiceOptionView.setOnClickListener {
                dismiss(it, it.tag as ChoiceBlankItem)
            }
            startDelay -= delayStep
        }

        animatorSet.start()
    }

    /**
     * With no arguments it only hides the list and reports nothing. Calling it while hidden
     * returns at once.
     */
    fun dismiss(anchor: View? = null, blankItem: ChoiceBlankItem? = null) {
        if (!isShow) {
            return
        }
        isShow = false

        val animatorSet = AnimatorSet()
        val delayStep = 240 / mChoiceBlankItems.size

        mChoiceBlankItems.forEach { choiceBlankItem ->
            makeFadeAnimator(choiceBlankItem, animatorSet, choiceBlankItem.choiceOptionView == anchor)
        }
        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {

            }

            // The listener runs before the views are reset and removed.
            override fun onAnimationEnd(animation: Animator) {
                blankItem?.let {
                    mOnDismissListener?.invoke(it.optionIndex, it.data)
                }

                mChoiceBlankItems.forEach { choiceBlankItem ->
                    /**
                     * 移除选项列表
                     */
                    choiceBlankItem.choiceOptionView.apply {
                        // The reset lets the next show start from invisible, untranslated and
                        // unselected views.
                        isSelected = false
                        alpha = 0f
                        translationY = 0f
                    }
                    mContainer.removeView(choiceBlankItem.choiceOptionView)
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    private fun makeFadeAnimator(blankItem: ChoiceBlankItem, animatorSet: AnimatorSet, isAnchor: Boolean) {
        // The anchor height is added so item 0 clears the anchor. With anchor 48 and offset 0 it
        // slides back from 48, or from -48 when the list opens upward.
        val transY = blankItem.transY + mAnchorHeight
        val transAnim = ObjectAnimator.ofFloat(
            blankItem.choiceOptionView,
            "translationY",
            if (!isDropDown) -1 * transY else transY,
            0f
        ).apply {
            blankItem.choiceOptionView.isEnableSelected = false
            duration = 180
            interpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1.0f)
        }

        val alphaAnim = ObjectAnimator.ofFloat(blankItem.choiceOptionView, "alpha", 1f, 0f).apply {
            duration = 100
            interpolator = LinearInterpolator()
        }
        if (isAnchor) {
            animatorSet.playTogether(transAnim)
        } else {
            animatorSet.playTogether(transAnim, alphaAnim)
        }
    }

    /**
     * The 100 ms fade and the 240 ms slide share startDelay, so they start together.
     */
    private fun makeAnimator(blankItem: ChoiceBlankItem, startDelay: Long, animatorSet: AnimatorSet) {
        val transY = blankItem.transY + mAnchorHeight

        val transAnim = ObjectAnimator.ofFloat(blankItem.choiceOptionView, "translationY",
             0f, if (!isDropDown) -1 * transY else transY
        ).apply {
            blankItem.choiceOptionView.isEnableSelected = true
            duration = 240
            interpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1.0f)
        }

        val alphaAnim = ObjectAnimator.ofFloat(blankItem.choiceOptionView, "alpha", 0f, 1f).apply {
                duration = 100
                interpolator = LinearInterpolator()
            }
        alphaAnim.startDelay = startDelay
        transAnim.startDelay = startDelay
        animatorSet.playTogether(
            alphaAnim,
            transAnim
        )
    }

    data class ChoiceBlankItem(
        val optionIndex: Int,
        val data: OptionItemEntity,
        val choiceOptionView: FillBlankOptionView,
        val width: Int,
        val height: Int,
        val transY: Float
    )
}
