/*
 * Shows a bubble with a pointer triangle that pops in with a spring scale and fades out after a
 * delay. A show cancels any pending or running hide, then, unless already visible, scales up from
 * zero and places the bubble and triangle from the given left margin. A hide posts hideRunnable,
 * which fades alpha to zero after 500 ms and then makes the view invisible.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.interpolator.SpringInterpolator

class UnlockBubbleWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleAttr) {
    private val screenWidth = UiUtil.getScreenWidth(context)
    private val triangleMargin = UiUtil.dp2px(14f)
    private val triangleHalfWidth = UiUtil.dp2px(4f)
    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_unlock_bubble, this)
        orientation = VERTICAL
        // The bubble stays invisible until the first show.
        this.invisible()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops whichever show or fade animation is running.
        animator?.cancel()
    }

    private var animator: Animator? = null
    // The fade-out that the delayed hide started, so a show can cancel it.
    private var hideAnimator: Animator? = null
    // The delayed hide, so a show removes only it from the window's handler.
    private val hideRunnable = Runnable {
        // Skips the fade when the bubble is already hidden.
        if (visibility != VISIBLE) return@Runnable
        animator?.cancel()
        animator = autoValueAnim {
            values = floatArrayOf(1f, 0f)
            interpolator = LinearInterpolator()
            duration = 180
            action = { alpha = it as Float }
            onEnd = { invisible() }
        }.valueAnimator()
        hideAnimator = animator
    }
    /**
     * A leftMargin of zero or less, such as the default -1, leaves the bubble's and the triangle's
     * positions unchanged.
     */
    fun setVisible(visible: Boolean, leftMargin: Int = -1) {
        if (visible) {
            removeCallbacks(hideRunnable)
            // A fade-out still running would end by hiding the bubble: cancelling it hides the
            // bubble now, so it is shown again below.
            hideAnimator?.cancel()
            // Returning here keeps an already shown bubble from popping in again.
            if (visibility == VISIBLE) return
            animator?.cancel()
            animator = autoValueAnim {
                // Position is set in onStart, when the view's width is read.
                onStart = {
                    this@UnlockBubbleWidget.visible()
                    alpha = 1f
                    if(leftMargin > 0) {
                        // Near the right screen edge the bubble is shifted left and the triangle moves to its right end
                        if (leftMargin > screenWidth - UiUtil.dp2px(20f) - this@UnlockBubbleWidget.width) {
                            // For example, with width 300, triangleMargin 42 and triangleHalfWidth
                            // 12, a leftMargin of 900 gives 654, and the triangle gets 234, so its
                            // centre lands at 654 + 234 + 12 = 900.
                            this@UnlockBubbleWidget.margin(
                                leftMargin - this@UnlockBubbleWidget.width + triangleMargin
                                    + triangleHalfWidth
                            )
                            val unlockTriangle: AppCompatImageView =
                                findViewById(R.id.unlockTriangle)
                            unlockTriangle.margin(this@UnlockBubbleWidget.width - triangleMargin
                                - triangleHalfWidth * 2)
                        } else {
                            // This offset is chosen so that the triangle's centre, at
                            // triangleMargin plus its half width from the bubble's start, lines up
                            // with leftMargin.
                            this@UnlockBubbleWidget.margin(
                                leftMargin - triangleMargin
                                    - triangleHalfWidth
                            )
                            val unlockTriangle: AppCompatImageView =
                                findViewById(R.id.unlockTriangle)
                            unlockTriangle.margin(triangleMargin)
                        }
                    }
                }
                values = floatArrayOf(0f, 1f)
                interpolator = SpringInterpolator(1.865f)
                duration = 400
                action = { scaleX = it as Float; scaleY = it as Float }
            }.valueAnimator()
        } else {
            // Each hide call posts another runnable, and the removeCallbacks call in a later show
            // removes them all.
            postDelayed(hideRunnable, 500)
        }
    }
}
