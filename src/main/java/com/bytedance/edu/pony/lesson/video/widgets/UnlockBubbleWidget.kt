/*
 * A LinearLayout shows an unlock hint bubble whose arrow is moved along the bubble and whose
 * translationX is set so the arrow points at a given x offset. setVisible(true) drops any pending
 * delayed hide and its fade, places the bubble, reports shown through visibilityChangeListener and
 * fades alpha in with a spring if the bubble is not yet visible. setVisible(false) posts
 * hideRunnable after 500 ms; it fades alpha out over 180 ms and then hides the view. One shared
 * animator field holds the current fade, so each new fade cancels the previous one.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.utils.isWidthHeightRatio169
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlinx.android.synthetic.main.player_layout_unlock_bubble.view.*

class UnlockBubbleWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleAttr) {
    // The current fade-in or fade-out; each new fade cancels the one stored here, and detaching
    // cancels it.
    private var animator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_unlock_bubble, this)
        orientation = VERTICAL
        // Starting hidden means the first setVisible(true) sees a non-VISIBLE state and fades in.
        invisible()
    }

    var visibilityChangeListener: (Boolean) -> Unit = {}
    // The arrow tip sits triangleMargin plus triangleHalfWidth from the bubble's edge that the
    // arrow's margin is measured from.
    private val triangleMargin = UiUtil.dp2px(14f)
    private val triangleHalfWidth = UiUtil.dp2px(5.5f)

    fun setText(text: String) {
        unlockTV.text = text
    }

    private var lastLeftMargin = 0

    // The fade-out that the delayed hide started, so a show can cancel it.
    private var hideAnimator: Animator? = null

    // The delayed hide, so a show removes only it from the window's handler. The listener reports
    // hidden when the fade starts, not when it ends.
    private val hideRunnable = Runnable {
        visibilityChangeListener(false)
        animator?.cancel()
        animator = autoValueAnim {
            values = floatArrayOf(1f, 0f)
            interpolator = LinearInterpolator()
            duration = 180L
            action = {
                alpha = it as Float
            }
            onEnd = {
                this@UnlockBubbleWidget.invisible()
            }
        }.valueAnimator()
        hideAnimator = animator
    }

    // Falls back to the screen width when the parent is not a View.
    private val parentWidth: Int get() = ((parent as? View)?.width) ?: UiUtil.getScreenWidth(context)

    /**
     * leftMargin 为气泡箭头指向位置距左侧的偏移，小于 0 时不调整气泡位置
     */
    fun setVisible(visible: Boolean, leftMargin: Int = -1, isLightning: Boolean = false) {
        if (visible) {
            removeCallbacks(hideRunnable)
            // A fade-out still running would end by hiding the bubble: cancelling it hides the
            // bubble now, so it fades in again below.
            hideAnimator?.cancel()
            if (leftMargin >= 0) {
                // On 16:9 layouts an extra 30dp goes into both the flip threshold and the shift,
                // so the arrow tip lands at leftMargin plus this offset.
                val rightMoreOffset = if (isWidthHeightRatio169()) UiUtil.dp2px(30f) else 0
                // Near the right edge the arrow moves to the bubble's far end. Example:
                // parentWidth 1080, dp2px(20f) giving 60, width 300 and no extra offset make a
                // threshold of 720, so a leftMargin of 800 flips. In both branches translationX
                // plus the arrow margin plus triangleHalfWidth equals leftMargin plus
                // rightMoreOffset.
                if (leftMargin > parentWidth - UiUtil.dp2px(20f) - width - rightMoreOffset) {
                    translationX = (leftMargin - width + triangleMargin + triangleHalfWidth + rightMoreOffset).toFloat()
                    unlockTriangle.margin(width - triangleMargin - triangleHalfWidth * 2)
                } else {
                    translationX = (leftMargin - triangleMargin - triangleHalfWidth + rightMoreOffset).toFloat()
                    unlockTriangle.margin(triangleMargin)
                }
                lastLeftMargin = leftMargin
            }
            visibilityChangeListener(true)
            // A show while already visible skips the spring, so repeated shows do not restart it.
            if (visibility != View.VISIBLE) {
                animator?.cancel()
                animator = autoValueAnim {
                    onStart = {
                        this@UnlockBubbleWidget.visible()
                        alpha = 1f
                    }
                    this.values = floatArrayOf(0f, 1f)
                    interpolator = SpringInterpolator(1.865f)
                    duration = 400L
                    action = {
                        alpha = it as Float
                    }
                }.valueAnimator()
            }
        } else {
            if (visibility == View.VISIBLE) {
                postDelayed(hideRunnable, 500L)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }
}
