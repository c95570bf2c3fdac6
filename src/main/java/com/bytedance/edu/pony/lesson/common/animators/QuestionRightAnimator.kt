/*
 * Shows feedback for a correct answer. If the option is selected and a Lottie view is given, it
 * shows that view at half scale with the right-answer animation and can start it. It then swaps
 * the drawable on the background view and fades that view in over 120 ms. The Lottie view and the
 * fade are kept in fields so that destroy() can cancel them after playAnim has run.
 */
package com.bytedance.edu.pony.lesson.common.animators

import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.DrawableRes
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.ss.android.agilelogger.ALog

class QuestionRightAnimator {
    private var rightLottie: PonyLottieAnimationView? = null
    private var backgroundAnim: ValueAnim? = null
    private var TAG = "QuestionRightAnimator"

    fun playAnim(
        viewBackground: View? = null,
        selected: Boolean = false,
        lottieView: PonyLottieAnimationView? = null,
        @DrawableRes selectedResId: Int = R.drawable.lesson_shape_seleted_right,
        lottiePlay: Boolean = true
    ) {
        ALog.e(TAG, "$selected")
        if (selected && lottieView != null) {
            lottieView.visibility = View.VISIBLE
            // Only this branch stores the Lottie view, so an unselected call leaves any earlier
            // reference in place.
            rightLottie = lottieView
            rightLottie?.setScale(0.5F)
            rightLottie?.setAnimation("lesson_lottie_right.json")
            // With lottiePlay false the animation is loaded but not started, which leaves playback
            // to the caller.
            if (lottiePlay) {
                rightLottie?.playAnimation()
            }
        }
        viewBackground?.apply {
            background = UiUtil.getDrawable(
                context,
                if (!selected) {
                    R.drawable.lesson_shape_option_green
                } else {
                    selectedResId
                }
            )
            // Fade the new background in
            backgroundAnim = valueAnim {
                values = floatArrayOf(0.0f, 1.0f)
                duration = 120
                interpolator = LinearInterpolator()
                action {
                    // This sets the view's alpha, so the whole background view fades from 0 to 1,
                    // not only its drawable.
                    alpha = it as Float
                }
                start()
            }
        }
    }


    fun destroy() {
        backgroundAnim?.cancel()
        // Listeners are removed before cancelling so that no listener reacts to the cancel.
        rightLottie?.removeAllAnimatorListeners()
        rightLottie?.cancelAnimation()
    }
}
