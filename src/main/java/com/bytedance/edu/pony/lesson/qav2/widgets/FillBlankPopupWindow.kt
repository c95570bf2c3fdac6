/*
 * Drops a list of option views down from an anchor view inside a FrameLayout and folds them back
 * when one is tapped. init builds and measures one LaTeXtView per OptionItemEntity and records a
 * shared size and offset for each. showAtAnchor attaches the views at the anchor, grows the
 * container when needed and animates them downward one after another. Tapping an option calls
 * dismiss, which slides all of them back and detaches them. Each method first passes its arguments
 * to PatchProxy with its own id and returns early when the proxy reports isSupported.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.TextParserHelper

class FillBlankPopupWindow(private val mContext: Context) {

    /**
     * Holds an option view, the common width and height from init, and its resting offset below
     * the anchor's bottom edge; init also stores it as the view's tag.
     */
    data class ChoiceBlankItem(
        val content: LaTeXtView,
        val width: Int,
        val height: Int,
        val transY: Float,
    )

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var mContainer: FrameLayout? = null
    /**
     * Largest measured width and height over all options; every option is laid out at this one
     * size so the rows are even.
     */
    private var mMaxItemWidth = 0
    private var mMaxItemHeight = 0
    /**
     * Height the dropped list needs: one row plus one gap per option.
     */
    private var mTotalHeight = 0
    /**
     * Set in showAtAnchor and added to every offset by both animator builders, because the views
     * start at the anchor's top, not its bottom.
     */
    private var mAnchorHeight = 0

    /**
     * init appends here and nothing in this class clears it, so a second init adds more options
     * and keeps the earlier maxima.
     */
    private val mChoiceBlankItems = mutableListOf<ChoiceBlankItem>()

    private val textParser = TextParserHelper(mContext, 48f, 0, 1024, 0, null)

    /**
     * Gap in pixels between rows and above the first row.
     */
    private var mItemSpace = UiUtil.dp2px(mContext, 10f)

    /**
     * Must run before showAtAnchor, which reads the container with !!.
     */
    fun setContainer(container: FrameLayout): FillBlankPopupWindow {
        // When the redirect supports this id, its result is returned and the body is skipped.
        PatchProxy.proxy(
            arrayOf<Any?>(container),
            this,
            changeQuickRedirect,
            false,
            8412
        ).run {
            if (isSupported) {
                return result as FillBlankPopupWindow
            }
        }
        mContainer = container
        return this
    }

    fun init(data: List<OptionItemEntity>): FillBlankPopupWindow {
        PatchProxy.proxy(
            arrayOf<Any?>(data),
            this,
            changeQuickRedirect,
            false,
            8413
        ).run {
            if (isSupported) {
                return result as FillBlankPopupWindow
            }
        }
        val items = mutableListOf<LaTeXtView>()
        data.forEach {
            val item =
                View.inflate(mContext, R.layout.qa_item_fill_choice_option, null) as LaTeXtView
            val content = textParser.parseTex(it.optionContent) as Spannable
            item.setSpanText(content)
            item.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // AT_MOST 1024 on both axes lets the detached view report its wrap-content size,
            // capped at 1024 px.
            item.measure(
                View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.AT_MOST)
            )
            // Options start invisible; makeAnimator fades them in.
            item.alpha = 0f
            items.add(item)
            mMaxItemWidth = maxOf(mMaxItemWidth, item.measuredWidth)
            mMaxItemHeight = maxOf(mMaxItemHeight, item.measuredHeight)
        }
        // Example: three options 40 px high with a 10 px gap need 3 * (40 + 10) = 150 px.
        mTotalHeight = items.size * (mMaxItemHeight + mItemSpace)

        // Offsets need the final maxima, so they are set in a second pass. With 40 px rows and 10
        // px gaps, indices 0, 1 and 2 get 10, 60 and 110.
        items.forEachIndexed { index, view ->
            val item = ChoiceBlankItem(
                view,
                mMaxItemWidth,
                mMaxItemHeight,
                index * mMaxItemHeight + (index + 1f) * mItemSpace
            )
            mChoiceBlankItems.add(item)
            view.tag = item
        }
        return this
    }

    fun showAtAnchor(anchor: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(anchor),
                this,
                changeQuickRedirect,
                false,
                8417
            ).isSupported
        ) {
            return
        }

        // Grow the container so every option fits below the anchor
        val boundHeight = mContainer!!.height - anchor.bottom
        // Example: a 500 px container with the anchor's bottom at 400 leaves 100 px, so a 150 px
        // list adds 50 px to the layout height.
        if (boundHeight < mTotalHeight) {
            mContainer!!.layoutParams.height += (mTotalHeight - boundHeight)
        }

        val animatorSet = AnimatorSet()
        mAnchorHeight = anchor.height
        var delay = 0L
        mChoiceBlankItems.forEach {
            // Every view starts on the anchor's top-left corner at the shared size; only
            // translation moves it into its row.
            val layoutParams = ViewGroup.MarginLayoutParams(anchor.layoutParams)
            layoutParams.leftMargin = anchor.left
            layoutParams.topMargin = anchor.top
            layoutParams.width = mMaxItemWidth
            layoutParams.height = mMaxItemHeight
            // addView throws for a view that still has a parent, so showAtAnchor can run again
            // only after dismiss has finished and removed these views.
            mContainer?.addView(it.content, layoutParams)
            makeAnimator(it, delay, animatorSet, true)
            it.content.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(v),
                            this,
                            changeQuickRedirect,
                            false,
                            8409
                        ).isSupported
                    ) {
                        return
                    }
                    dismiss(v)
                }

            })
            // Each option starts 50 ms after the one before it: 0, 50, 100 ms.
            delay += 50L
        }
        animatorSet.start()
    }

    /**
     * Slides every option back to the anchor over 250 ms. Options other than the one passed in
     * also fade out, so the tapped option stays visible while it returns.
     */
    fun dismiss(anchor: View?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(anchor),
                this,
                changeQuickRedirect,
                false,
                8414
            ).isSupported
        ) {
            return
        }
        val animatorSet = AnimatorSet()
        mChoiceBlankItems.forEach {
            makeFadeAnimator(it, animatorSet, true, it.content == anchor)
        }
        animatorSet.start()
        // When the set ends, each view gets alpha 0 and no translation and is detached, so the
        // same items can be shown again.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(animation),
                        this,
                        changeQuickRedirect,
                        false,
                        8408
                    ).isSupported
                ) {
                    return
                }
                mChoiceBlankItems.forEach {
                    it.content.alpha = 0f
                    it.content.translationY = 0f
                    mContainer?.removeView(it.content)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}

        })
    }

    /**
     * Reverse of makeAnimator: moves a view from its dropped offset back to 0, and isDropDown
     * false would negate that offset. isAnchor leaves out the fade so that view only moves. There
     * is no start delay, so all options return together.
     */
    private fun makeFadeAnimator(
        blankItem: ChoiceBlankItem,
        animatorSet: AnimatorSet,
        isDropDown: Boolean,
        isAnchor: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    blankItem,
                    animatorSet,
                    (if (isDropDown) 1 else 0).toByte(),
                    (if (isAnchor) 1 else 0).toByte()
                ),
                this,
                changeQuickRedirect,
                false,
                8410
            ).isSupported
        ) {
            return
        }

        // Example: offset 60 with a 30 px anchor gives 90, which is 60 px below the anchor's
        // bottom edge.
        val transY = blankItem.transY + mAnchorHeight

        val st1 = if (isDropDown) transY else transY * -1
        val anim0 =
            ObjectAnimator.ofFloat(blankItem.content, "translationY", *floatArrayOf(st1, 0f))
        anim0.duration = 250L
        anim0.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)

        val anim1 = ObjectAnimator.ofFloat(blankItem.content, "alpha", *floatArrayOf(1f, 0f))
        anim1.duration = 250L
        anim1.interpolator = LinearInterpolator()

        if (isAnchor) {
            animatorSet.playTogether(anim0)
        } else {
            animatorSet.playTogether(anim0, anim1)
        }
    }

    /**
     * Adds a slide from 0 to offset plus anchor height and a fade from 0 to 1, both delayed by
     * delay. The 200 ms fade ends 50 ms before the 250 ms slide.
     */
    private fun makeAnimator(
        blankItem: ChoiceBlankItem,
        delay: Long,
        animatorSet: AnimatorSet,
        isDropDown: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    blankItem,
                    delay,
                    animatorSet,
                    (if (isDropDown) 1 else 0).toByte()
                ),
                this,
                changeQuickRedirect,
                false,
                8415
            ).isSupported
        ) {
            return
        }
        val transY = blankItem.transY + mAnchorHeight

        val st1 = if (isDropDown) transY else transY * -1
        val anim0 =
            ObjectAnimator.ofFloat(blankItem.content, "translationY", *floatArrayOf(0f, st1))
        anim0.duration = 250L
        anim0.startDelay = delay
        anim0.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)

        val anim1 = ObjectAnimator.ofFloat(blankItem.content, "alpha", *floatArrayOf(0f, 1f))
        anim1.duration = 200L
        anim1.startDelay = delay
        anim1.interpolator = LinearInterpolator()

        animatorSet.playTogether(anim1, anim0)
    }
}
