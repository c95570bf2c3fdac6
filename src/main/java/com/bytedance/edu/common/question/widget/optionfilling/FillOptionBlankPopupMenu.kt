/*
 * Shows a set of fill-in-the-blank options as a popup inside a host FrameLayout, sliding them out
 * from an anchor option view and back again. Callers chain setContainer, setOnDismissListener and
 * init, then call showAtAnchor. init must run first, because it measures every option and fixes
 * the shared item size and the per-item offsets. showAtAnchor adds the views at the anchor's
 * position, animates them into a staggered column and routes each click to dismiss. dismiss plays
 * the reverse slide, reports a chosen item to the listener, then resets and removes every view;
 * the isShow flag stops a second dismiss from running.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.bytedance.pony.xspace.network.rpc.common.OptionValue
import org.jetbrains.anko.dip

/**
 * 填空选项选择视图
 * 
 * 核心职责：
 * 1. 提供选择填空选项的 popup UI
 * 2. 管理选项动画（展开/收起）
 * 3. 处理选项点击事件，将选中值传递给回调
 * 4. 管理 popup 的生命周期（show/dismiss）
 */
class FillOptionBlankPopupMenu(
    private val mContext: Context,
    private val mFillBlankIndex: Int
) {
    /**
     * Must be set through setContainer before showAtAnchor is called, since a lateinit read throws
     * if it is unset.
     */
    private lateinit var mContainer: FrameLayout
    /**
     * Receives the chosen item's optionIndex and data, only when dismiss was given a
     * ChoiceBlankItem.
     */
    private var mOnDismissListener: ((Int, OptionValue) -> Unit)? = null
    /** item的间隔 */
    private var mItemSpace: Int = 0

    /** 浮窗总高度 */
    private var mTotalHeight = 0
    /** item有的最大宽度 */
    private var mMaxItemWidth = 0
    /** item有的最大高度 */
    private var mMaxItemHeight = 0

    /** 锚点高度*/
    private var mAnchorHeight = 0
    /**
     * Extra 56dp added whenever the container is grown, so the last options are not left under a
     * bottom bar.
     */
    private val mBottomFloatBarHeight: Int

    /** 是否展示*/
    private var isShow = false

    /** popup方向，true 表示向下展开 */
    private var isDropDown = true

    val itemHeight: Int
        get() = mMaxItemHeight
    val itemWidth: Int
        get() = mMaxItemWidth
    val totalHeight: Int
        get() = mTotalHeight
    
    /**
     * Filled by init in data order, so optionIndex matches the position in the input list.
     */
    private val mChoiceBlankItems = ArrayList<ChoiceBlankItem>()

    init {
        mBottomFloatBarHeight = mContext.dip(56)
    }

    fun setContainer(container: FrameLayout): FillOptionBlankPopupMenu {
        mContainer = container
        return this
    }

    fun setOnDismissListener(listener: (Int, OptionValue) -> Unit): FillOptionBlankPopupMenu {
        mOnDismissListener = listener
        return this
    }

    /** 根据传入的数据进行初始化 */
    fun init(data: List<OptionValue>): FillOptionBlankPopupMenu {
        val tempItems: MutableList<FillBlankOptionView> = mutableListOf()
        data.forEach {
            val fillBlankOptionView = FillBlankOptionView(mContext)
            fillBlankOptionView.bindData(it)
            fillBlankOptionView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Measures with an AT_MOST limit of 1024 px on both axes, so wrap_content views get a
            // size before they are attached. The largest width and height are then kept as the
            // common size for all items.
            fillBlankOptionView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    1 shl 10,
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(
                    1 shl 10,
                    View.MeasureSpec.AT_MOST
                )
            )
            // Starts invisible; the show animation fades each view in.
            fillBlankOptionView.alpha = 0f
            tempItems.add(fillBlankOptionView)

            mMaxItemWidth = mMaxItemWidth.coerceAtLeast(fillBlankOptionView.measuredWidth)
            mMaxItemHeight = mMaxItemHeight.coerceAtLeast(fillBlankOptionView.measuredHeight)
        }

        // For example, 3 options 40 px high with a spacing of 0 give 120.
        mTotalHeight = tempItems.size * (mMaxItemHeight + mItemSpace)

        // The offset is index * height + (index + 1) * space. With height 40 and space 0, the item
        // at index 2 gets 80; the anchor height is added later, when the animation is built.
        tempItems.forEachIndexed { index, fillBlankOptionView ->
            val item = ChoiceBlankItem(
                optionIndex = index,
                data = data[index],
                choiceOptionView = fillBlankOptionView,
                width = mMaxItemWidth,
                height = mMaxItemHeight,
                transY = index * mMaxItemHeight + (index + 1f) * mItemSpace
            )
            mChoiceBlankItems.add(item)
            // The tag lets the click listener get this item back from the clicked view.
            fillBlankOptionView.tag = item
        }
        return this
    }

    fun showAtAnchor(anchor: View) {
        isShow = true
        // This is the free space below the anchor. For example, container 800 and anchor bottom
        // 700 give 100; with a total of 120 the container grows to 800 + 20 + 56dp. A negative
        // value means the anchor ends below the container, and then no growth happens.
        val anchorY = mContainer.height - anchor.bottom
        // 锚点下方空间不足以容纳全部选项时，扩大父容器高度
        if (anchorY >= 0 && mTotalHeight > anchorY) {
            // 增加不足的高度以及底部浮动栏的高度
            mContainer.layoutParams.height =
                mContainer.height + (mTotalHeight - anchorY) + mBottomFloatBarHeight
        }

        val showAnimatorSet = AnimatorSet()
        mAnchorHeight = anchor.height
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        var delay = 240L
        // This needs init with at least one option, because the size is a divisor. With 3 items
        // the delays are 240, 160 and 80 ms, so the item farthest down starts first.
        val delayThreshold = 240 / mChoiceBlankItems.size
        mChoiceBlankItems.forEach {
            // Views are added only once. They are placed at the anchor's top-left, so the
            // translationY animation moves them out from the anchor.
            if (notContain(mContainer, it.choiceOptionView)) {
                val layoutParams =
                    FrameLayout.LayoutParams(anchor.layoutParams)
                layoutParams.leftMargin = anchor.left
                layoutParams.topMargin = anchor.top
                layoutParams.width = mMaxItemWidth
                layoutParams.height = mMaxItemHeight
                mContainer.addView(it.choiceOptionView, layoutParams)
            }
            makeAnimator(it, delay, showAnimatorSet)

            // The anchor must be a FillBlankOptionView, or the cast throws. The option whose text
            // equals the anchor's current value is marked as selected.
            if (it.choiceOptionView.optionLatexText == (anchor as FillBlankOptionView).getCurrentOption()?.value) {
                it.choiceOptionView.isSelected = true // 表示当前选中
            }
            
            // 处理选项点击事件
            it.choiceOptionView.setOnClickListener { view: View ->
                // 选择选项后，收起 popup，并将选中的选项传递给回调
                dismiss(view, view.tag as ChoiceBlankItem)
            }
            delay -= delayThreshold
        }
        showAnimatorSet.start()
    }
    
    /**
     * 检查 view 是否已经在 vp 中
     */
    private fun notContain(vp: ViewGroup, view: View): Boolean {
        // Compares by identity over the direct children only.
        for (i in 0 until vp.childCount) {
            if (vp.getChildAt(i) == view) {
                return false
            }
        }
        return true
    }

    /**
     * 收起 popup
     * @param anchor 被点击的选项 View
     * @param choiceBlankItem 选择的选项
     */
    fun dismiss(anchor: View? = null, choiceBlankItem: ChoiceBlankItem? = null) {
        // Skips when already hidden, so repeated clicks or calls do not replay the animation or
        // call the listener again.
        if (!isShow) return
        isShow = false
        val dismissAnimatorSet = AnimatorSet()
        val delayThreshold = 240 / mChoiceBlankItems.size
        mChoiceBlankItems.forEach {
            // The clicked view only slides back to the anchor without fading, while the others
            // slide and fade.
            makeFadeAnimator(it, dismissAnimatorSet, it.choiceOptionView == anchor)
        }
        dismissAnimatorSet.start()
        dismissAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // 通知外部收起的结果
                choiceBlankItem?.also {
                    mOnDismissListener?.invoke(it.optionIndex, it.data)
                }
                // Resets alpha, offset and selection, and detaches every view, so the next
                // showAtAnchor re-adds them from a hidden, zero-offset state.
                mChoiceBlankItems.forEach {
                    it.choiceOptionView.isSelected = false
                    it.choiceOptionView.alpha = 0f
                    it.choiceOptionView.translationY = 0f
                    mContainer.removeView(it.choiceOptionView)
                }

            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
    }

    /**
     * 创建 popup 的收起动画
     */
    private fun makeFadeAnimator(
        choiceBlankItem: ChoiceBlankItem,
        animatorSet: AnimatorSet,
        isAnchorBlankQuestion: Boolean
    ) {
        // The start offset mirrors the final position from makeAnimator, so each view slides from
        // where it was shown back to 0; it is negated when isDropDown is false.
        var translationY = choiceBlankItem.transY + mAnchorHeight
        if (!isDropDown) {
            translationY *= -1f
        }
        val translationYAnimator = ObjectAnimator.ofFloat(
            /* target = */
            choiceBlankItem.choiceOptionView,
            /* propertyName = */
            "translationY",
            /* ...values = */
            translationY,
            0f
        )
        // Turned off while collapsing and turned back on in makeAnimator.
        choiceBlankItem.choiceOptionView.isEnableSelected = false
        translationYAnimator.apply {
            // The 180 ms slide outlasts the 100 ms fade, so items that fade are gone before they
            // reach the anchor.
            duration = 180L
            // PathInterpolator needs API 21, so older devices keep the animator's default
            // interpolator.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                interpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1f)
            }
        }
        val alphaAnimator = ObjectAnimator.ofFloat(
            choiceBlankItem.choiceOptionView,
            "alpha",
            1f, 0f
        ).apply {
            duration = 100L
            interpolator = LinearInterpolator()
        }
        if (isAnchorBlankQuestion) {
            animatorSet.playTogether(translationYAnimator)
        } else {
            animatorSet.playTogether(translationYAnimator, alphaAnimator)
        }
    }

    /**
     * 创建 popup 的展开动画
     */
    private fun makeAnimator(
        choiceBlankItem: ChoiceBlankItem,
        delay: Long,
        animatorSet: AnimatorSet
    ) {
        // The final offset is the item's transY plus the anchor height, so the first item sits
        // just past the anchor.
        var translationY = choiceBlankItem.transY + mAnchorHeight
        if (!isDropDown) {
            translationY *= -1f
        }
        val translationYAnimator = ObjectAnimator.ofFloat(
            /* target = */
            choiceBlankItem.choiceOptionView,
            /* propertyName = */
            "translationY",
            /* ...values = */
            0f, translationY
        )
        choiceBlankItem.choiceOptionView.isEnableSelected = true
        translationYAnimator.apply {
            duration = 240L
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                interpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1f)
            }
        }
        val alphaAnimator = ObjectAnimator.ofFloat(
            choiceBlankItem.choiceOptionView,
            "alpha",
            0f, 1f
        ).apply {
            duration = 100L
            interpolator = LinearInterpolator()
        }
        // Both animators share the stagger delay, so each item fades in while it slides.
        alphaAnimator.startDelay = delay
        translationYAnimator.startDelay = delay
        animatorSet.apply {
            playTogether(alphaAnimator, translationYAnimator)
        }
    }

    /**
     * One entry per option, pairing its view with its data and its precomputed animation offset.
     */
    data class ChoiceBlankItem(
        val optionIndex: Int,         // 选项的位置
        val data: OptionValue,         // 选项的内容
        val choiceOptionView: FillBlankOptionView,          // popup 中各个选项的 View
        val width: Int,               // View 的宽
        val height: Int,              // View 的高
        val transY: Float              // 收起和展开时在 Y 轴的偏移，用于动画
    )
}
