/*
 * Runs when the third step's tips fade ends. It hides the tips and fades in and plays the hand
 * gesture Lottie. A tap on the hand then finishes the guide.
 */
package com.bytedance.edu.pony.lesson.common.quickfb.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.widget.LinearLayout

import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class ThirdStepEndListener constructor( private val tipsLayout: LinearLayout, private val guideView: FeedbackGuideView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // findViewById also matches the view it is called on, so this resolves to tipsLayout
        // itself when it carries that id.
        tipsLayout.findViewById<LinearLayout>(R.id.qfb_guide_tips_ll).invisible()
        guideView.findViewById<PonyLottieAnimationView>(R.id.gesture_hand_lottie).run {
            // Alpha is set to 0 before the view becomes visible, so the hand does not flash; it
            // fades in from 300 ms to 500 ms.
            alpha = 0f
            visible()
            val handAlphaAnimation = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                duration = 200
                startDelay = 300
            }
            playAnimation()
            handAlphaAnimation.start()
            setOnClickListener {
                // The tap stores "true" under "feedbackBeginner", hides the guide, then notifies
                // hideListener, in that order.
                PonySpWrapper.putString("feedbackBeginner", "true")
                guideView.invisible()
                guideView.hideListener?.invoke()
            }
        }
    }
}
