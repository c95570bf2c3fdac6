/*
 * Draws a row of page dots inside a horizontal scroll view, showing at most maxVisible of them and
 * scrolling the row one dot width at a time as the selected page moves. refreshIndicator builds
 * the dots at fixed offsets on an absolute layout, and must run before setSelectedPage, which
 * walks the selection one dot at a time through moveOneStep, moveLeft and moveRight. curPos is the
 * selected dot's index in indicators, realPos its slot inside the visible window, and dots at the
 * window edges are shrunk to 0.6 scale. A step that moves posts a snapshot of curPos, realPos and
 * scrollX into restoreProperty one second later, and restorePreviousState reapplies such a
 * snapshot without animation.
 */
package com.bytedance.edu.common.question.widget.pagedot

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.AbsoluteLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bytedance.edu.common.question.R

class PageIndicatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private lateinit var mContext: Context

    /**
     * Given in dp here and replaced by their pixel values in init, so every later use works in
     * pixels.
     */
    private var dotSize = 5
    private var margins = 3

    /**
     * Never started directly; the scale helpers read only its duration.
     */
    private val scaleSmall by lazy {
        ScaleAnimation(
                1f, 0.6f, 1f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
    }
    private val scaleLarge by lazy {
        ScaleAnimation(
                0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
    }

    private var totalCount: Int = 0
    private var maxVisible = 5

    /**
     * Wider than the viewport when dots overflow, which gives the scroll view its range.
     */
    private lateinit var container: AbsoluteLayout
    private val indicators = ArrayList<ImageView>()

    private var curPos = 0
    /**
     * Slot of the selected dot inside the visible window, from 0 to maxVisible - 1; it differs
     * from curPos once the row has scrolled.
     */
    private var realPos = 0

    private var restoreProperty: RestoreProperty? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
        container = AbsoluteLayout(mContext)

        isHorizontalScrollBarEnabled = false
        isFillViewport = true

        dotSize = context.dp2px(dotSize)
        margins = context.dp2px(margins)
        initAnimation()
    }

    private fun initAnimation() {
        scaleLarge.duration = 200
        scaleSmall.duration = 200
        scaleLarge.fillAfter = true
        scaleSmall.fillAfter = true
    }

    /**
     * Example with dotSize 10px, margins 6px, count 8 and maxVisible 5: the viewport is 5*10 + 6*6
     * = 86px and the container 8*16 = 128px wide, so the row can scroll by up to 128 + 6 - 86 =
     * 48px.
     */
    fun refreshIndicator(count: Int, maxVisible: Int) {
        // Must come first: a HorizontalScrollView holds a single child, and container cannot be
        // added again while it still has a parent.
        resetViews()

        totalCount = if (count >= 0) count else 0
        this.maxVisible = if (maxVisible >= 0) maxVisible else 0

        val visibleCount = if (count > maxVisible) maxVisible else count
        val viewportWidth = visibleCount * dotSize + (visibleCount + 1) * margins
        layoutParams = RelativeLayout.LayoutParams(viewportWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }

        val containerWidth = count * (dotSize + margins)
        this.addView(container, ViewGroup.LayoutParams(containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT))

        for (i in 0 until count) {
            val indicator = getDotView(i)
            container.addView(indicator)
            indicators.add(indicator)
        }

        // Transparent trailing spacer after the last dot
        val cursorView = ImageView(mContext)
        cursorView.setBackgroundResource(R.color.transparent)
        // Placed at x = count * (dotSize + margins), right after the last dot, so the scroll range
        // also covers the margin after it.
        cursorView.layoutParams = AbsoluteLayout.LayoutParams(margins, dotSize, dotSize * count + margins * count, 0)

        container.addView(cursorView)

        // Starts from the first page with dot 0 selected at once (zero-length transition).
        scrollTo(0, 0)
        if (indicators.size > 0) {
            curPos = 0
            realPos = 0
            (indicators[0].drawable as TransitionDrawable).startTransition(0)
        }
        // When dots overflow, the dot in the last visible slot is shrunk to show that more pages
        // follow.
        if (maxVisible < totalCount) {
            indicators[maxVisible - 1].setScaleSmallWithoutAnimation(false)
        }
    }

    /**
     * Steps one dot at a time so edge shrinking and scrolling stay consistent; e.g. curPos 2 and
     * selected 5 runs three right steps, and offset -2 runs the loop for -2 and -1. Targets past
     * either end stop at the end, since moveOneStep ignores those steps.
     */
    fun setSelectedPage(selected: Int) {
        if (indicators.isEmpty()) return

        val offset = selected - curPos
        if (offset > 0) {
            for (i in 0 until offset) {
                moveOneStep(true)
            }
        } else if (offset < 0) {
            for (i in offset..-1) {
                moveOneStep(false)
            }
        }
    }

    /**
     * Computes, without touching the view, the state that selecting index from the start would
     * reach. With totalCount 10, maxVisible 5 and a 16px step: index 6 gives scrollDistance
     * 16*(6-5+2) = 48 and realPosition 3; the last index 9 gives 16*(9-5+1) = 80 and realPosition
     * 4; indexes below 4 keep scroll 0 and realPosition = index.
     */
    fun saveCurrentState(index: Int) {
        restoreProperty = RestoreProperty()
        restoreProperty?.apply {
            selectIndex = index
            scrollDistance = 0
            if (index >= maxVisible - 1) {
                scrollDistance = (dotSize + margins) * (index - maxVisible + if (index == totalCount - 1) 1 else 2)
            }
            realPosition = if (index >= maxVisible - 1) {
                if (index == totalCount - 1) {
                    maxVisible - 1
                } else {
                    maxVisible - 2
                }
            } else {
                index
            }
        }
    }

    /**
     * Undoes the start state left by refreshIndicator, deselecting dot 0 and re-enlarging the last
     * visible slot, before selecting the saved dot. The scroll is posted so it runs after the new
     * layout.
     */
    fun restorePreviousState() {
        val property = restoreProperty ?: return

        if (indicators.size > 0) {
            (indicators[0].drawable as TransitionDrawable).reverseTransition(0)
            if (maxVisible < totalCount) {
                indicators[maxVisible - 1].setScaleLargeWithoutAnimation(false)
            }
        }
        curPos = property.selectIndex
        realPos = property.realPosition
        post { scrollTo(property.scrollDistance, 0) }

        (indicators[property.selectIndex].drawable as TransitionDrawable).startTransition(0)

        if (totalCount > maxVisible) {
            // Index of the leftmost visible dot, e.g. 48 / 16 = 3.
            var scaleIndex = property.scrollDistance / (dotSize + margins)
            // When selectIndex > 1 the second clause can only hold through scrollDistance > 0, so
            // the left-edge dot is shrunk only once the row has scrolled.
            if (property.selectIndex > 1 && (property.scrollDistance > 0 || property.selectIndex <= 1)) {
                indicators[scaleIndex].setScaleSmallWithoutAnimation(false)
            } else {
                indicators[scaleIndex].setScaleLargeWithoutAnimation(false)
            }

            // The dot maxVisible - 1 past scaleIndex (the right edge of the window) stays full size
            // near the end of the list and is shrunk otherwise.
            if (totalCount < property.selectIndex + 3
                    || property.scrollDistance >= (dotSize + margins) * (totalCount - maxVisible) && totalCount < property.selectIndex + maxVisible) {
                // Example with totalCount 10, maxVisible 5: index 9 at scroll 80 meets 10 < 12, so
                // dot 4 + 4 = 8 stays full size; index 6 at scroll 48 meets neither test, so dot 3
                // + 4 = 7 is shrunk.
                indicators[scaleIndex + maxVisible - 1].setScaleLargeWithoutAnimation(false)
            } else {
                indicators[scaleIndex + maxVisible - 1].setScaleSmallWithoutAnimation(false)
            }
        }
    }

    /**
     * Each dot gets one margin before it: dot i sits at x = i*dotSize + (i+1)*margins. Every cast
     * to TransitionDrawable in this class relies on this resource inflating as one.
     */
    private fun getDotView(i: Int): ImageView {
        val offsetX = dotSize * i + margins * (i + 1)
        val lp = AbsoluteLayout.LayoutParams(dotSize, dotSize, offsetX, 0)

        val resultViews = ImageView(mContext)
        resultViews.setImageDrawable(resources.getDrawable(R.drawable.homework_indicator_transition))
        resultViews.layoutParams = lp

        return resultViews
    }

    private fun resetViews() {
        container.removeAllViews()
        indicators.clear()
        this.removeAllViews()
    }

    /**
     * Snapshot of the live selection and scroll offset, unlike the public overload, which derives
     * them from an index.
     */
    private fun saveCurrentState() {
        restoreProperty = RestoreProperty().apply {
            selectIndex = curPos
            scrollDistance = scrollX
            realPosition = realPos
        }
    }

    private fun moveOneStep(isRight: Boolean) {
        // Steps past either end are ignored and save nothing.
        if (curPos == totalCount - 1 && isRight || curPos == 0 && !isRight) return

        // When every dot fits, the row never scrolls, so realPos simply follows curPos and the
        // highlight cross-fades over 200 ms.
        if (totalCount <= maxVisible) {
            if (isRight) {
                (indicators[curPos].drawable as TransitionDrawable).reverseTransition(200)
                ++realPos
                (indicators[++curPos].drawable as TransitionDrawable).startTransition(200)
            } else {
                (indicators[curPos].drawable as TransitionDrawable).reverseTransition(200)
                --realPos
                (indicators[--curPos].drawable as TransitionDrawable).startTransition(200)
            }
            saveCurrentStateDelayed()
            return
        }

        if (isRight) {
            moveRight()
        } else {
            moveLeft()
        }
        saveCurrentStateDelayed()
    }

    /**
     * Each step posts its own save; the one posted last runs last, so restoreProperty ends up with
     * the state one second after the final step, by which time smoothScrollBy has usually settled.
     */
    private fun saveCurrentStateDelayed() {
        this.postDelayed({
            saveCurrentState()
        }, 1000)
    }

    private fun moveLeft() {
        // With the selection in slot 0 or 1 and at least two dots to its left, the row scrolls
        // left one dot instead, leaving realPos unchanged. Example with maxVisible 5, curPos 3,
        // realPos 1: dots 2 to 6 become 1 to 5, so dot 1 (the new left edge) shrinks, dot 2 grows
        // and dot 5 (the new right edge) shrinks.
        if (realPos <= 1 && curPos > 1) {
            // Dot 0 keeps full size at the left edge because no pages lie before it.
            if (curPos - 2 != 0) {
                indicators[curPos - 2].setScaleSmallWithoutAnimation(false)
            }
            smoothScrollBy(-(dotSize + margins), 0)
            indicators[curPos - 1].setScaleLargeWithoutAnimation(true)
            indicators[curPos + maxVisible - 3].setScaleSmallWithoutAnimation(true)
            val current = indicators[curPos].drawable as TransitionDrawable
            val previous = indicators[curPos - 1].drawable as TransitionDrawable
            current.reverseTransition(200)
            previous.startTransition(200)
        } else {
            val current = indicators[curPos].drawable as TransitionDrawable
            val previous = indicators[curPos - 1].drawable as TransitionDrawable
            current.reverseTransition(200)
            previous.startTransition(200)

            --realPos
        }
        --curPos
    }

    private fun moveRight() {
        // Mirror of moveLeft. Example with maxVisible 5, curPos 3, realPos 3, totalCount 10: dots
        // 0 to 4 become 1 to 5, so dot 5 shrinks as the new right edge, dot 4 grows and dot 1
        // shrinks as the new left edge.
        if (realPos >= maxVisible - 2 && curPos < totalCount - 2) {
            // The last dot keeps full size at the right edge because no pages follow it.
            if (curPos + 2 != totalCount - 1) {
                indicators[curPos + 2].setScaleSmallWithoutAnimation(false)
            }
            smoothScrollBy(dotSize + margins, 0)
            indicators[curPos + 1].setScaleLargeWithoutAnimation(true)
            indicators[curPos - (maxVisible - 3)].setScaleSmallWithoutAnimation(true)
            val current = indicators[curPos].drawable as TransitionDrawable
            val next = indicators[curPos + 1].drawable as TransitionDrawable
            current.reverseTransition(200)
            next.startTransition(200)
            ++curPos
        } else {
            val current = indicators[curPos].drawable as TransitionDrawable
            val next = indicators[curPos + 1].drawable as TransitionDrawable
            current.reverseTransition(200)
            next.startTransition(200)

            ++realPos
            ++curPos
        }
    }

    /**
     * After the scale ends, the layout box itself is cut to 60% of dotSize, truncated, e.g. 10px
     * to 6px.
     */
    private fun View.setScaleSmallWithoutAnimation(enableAnimation: Boolean) {
        // Passing false plays the scale instantly with a zero duration.
        val anim = newScale(1f, 0.6f, if (enableAnimation) scaleSmall.duration else 0L)
        this.startAnimation(anim)
        // Each call uses its own animation, so the listener resizes this view only.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) = Unit
            override fun onAnimationEnd(animation: Animation?) {
                this@setScaleSmallWithoutAnimation.layoutParams.width = (dotSize * 0.6).toInt()
                this@setScaleSmallWithoutAnimation.layoutParams.height = (dotSize * 0.6).toInt()
            }

            override fun onAnimationStart(animation: Animation?) = Unit
        })
    }

    /**
     * Despite the name, true plays the scale over scaleLarge's 200 ms, while false makes it
     * instant.
     */
    private fun View.setScaleLargeWithoutAnimation(enableAnimation: Boolean) {
        val anim = newScale(0.6f, 1f, if (enableAnimation) scaleLarge.duration else 0L)
        this.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) = Unit
            override fun onAnimationEnd(animation: Animation?) {
                // Restores the layout box to dotSize.
                this@setScaleLargeWithoutAnimation.layoutParams.width = dotSize
                this@setScaleLargeWithoutAnimation.layoutParams.height = dotSize
            }

            override fun onAnimationStart(animation: Animation?) = Unit
        })
    }

    /**
     * A fresh animation per call, scaled about the view's centre; fillAfter keeps the end scale
     * after it finishes.
     */
    private fun newScale(from: Float, to: Float, time: Long) = ScaleAnimation(
            from, to, from, to,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = time
        fillAfter = true
    }

    /**
     * Snapshot read by restorePreviousState: selected dot index, horizontal scroll in pixels and
     * slot within the visible window.
     */
    data class RestoreProperty(
            var selectIndex: Int = 0,
            var scrollDistance: Int = 0,
            var realPosition: Int = 0
    )
}
