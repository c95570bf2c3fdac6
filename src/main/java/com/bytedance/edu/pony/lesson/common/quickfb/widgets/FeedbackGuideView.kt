/*
 * A full-screen overlay that walks the user through a three-step feedback guide. A left swipe
 * starts step one. That step hides the intro group, stops the gesture loop and plays the guide
 * Lottie until it pauses at frame 125. Each step pops in the tips bubble through showTextRotate,
 * whose end hooks the "know" button to doAnimation. doAnimation picks the next step from the
 * shared step counter; steps two and three resume the Lottie toward frames 180 and 280. Step three
 * fades the tips and hands off to ThirdStepEndListener, which closes the guide through
 * hideListener.
 */
package com.bytedance.edu.pony.lesson.common.quickfb.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import kotlin.math.abs

class FeedbackGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        /**
         * Down-point coordinates in view-local pixels, compared against each MOVE event.
         */
        private var posX: Float = 0f
        private var posY: Float = 0f
        /**
         * Invoked by ThirdStepEndListener when the hand gesture is tapped, right after this view
         * is made invisible.
         */
        var hideListener: (() -> Unit)? = null

        /**
         * Number of steps started, from 0 to 3; it only increases, so the guard in each
         * showAnimation method lets each step run once.
         */
        private var step = 0

        init {
            // attachToRoot is true, so the inflated children sit directly under this FrameLayout,
            // where every findViewById below searches.
            LayoutInflater.from(context).inflate(R.layout.qfb_layout_guide_strong, this, true)
        }

        /**
         * Plays the intro gesture hint; the init block does not start it, so callers must.
         */
        fun startAni() {
            findViewById<PonyLottieAnimationView>(R.id.gesture_bg_lottie).playAnimation()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                // Returning true claims the gesture, which is what makes the following MOVE events
                // reach this view.
                MotionEvent.ACTION_DOWN -> {
                    posX = event.x
                    posY = event.y
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: down at (500, 300) and a move to (380, 340) give dx = -120 < -100
                    // and |dy| = 40 < 100, so step one starts; later moves re-enter but return at
                    // the step guard.
                    if (event.x - posX < -100 && abs(event.y - posY) < 100) {
                        showAnimationFirst()
                    }
                }
            }
            return super.onTouchEvent(event)
        }

        private fun showAnimationFirst() {
            if (step > 0) return
            step++
            findViewById<RelativeLayout>(R.id.guide_one_rl).visibility = View.GONE
            findViewById<PonyLottieAnimationView>(R.id.gesture_bg_lottie).cancelAnimation()
            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).visibility = View.VISIBLE

            // hold the guide animation at the last frame of this step
            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).addAnimatorUpdateListener {
                // Pauses only if an update lands exactly on frame 125; the listener stays attached
                // until step two removes it.
                if(findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).frame == 125) {
                    findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).pauseAnimation()
                }
            }
            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).playAnimation()
            // The tips bubble pops in while the guide Lottie plays.
            showTextRotate()
        }
        private fun showTextRotate() {
            val scaleAnimatorSet = AnimatorSet()
            // Rotation holds at -15 with zero duration. Its start listener makes the bubble
            // visible at 280 ms, the same moment the scale begins from 0.
            val rotationAnimation = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.qfb_guide_tips_ll),
                "rotation", -15f, -15f
            )
            rotationAnimation.interpolator = DecelerateInterpolator(1.75f)
            rotationAnimation.duration = 0
            rotationAnimation.startDelay = 280
            // Pivot 15dp from the left edge at the bottom, so the bubble grows and swings from its
            // lower-left corner; if the layout has not been measured yet, measuredHeight is 0 and
            // the pivot sits at the top.
            findViewById<LinearLayout>(R.id.qfb_guide_tips_ll).pivotX =
                UIUtils.dip2Px(context, 15f).toFloat()
            findViewById<LinearLayout>(R.id.qfb_guide_tips_ll).pivotY =
                findViewById<LinearLayout>(R.id.qfb_guide_tips_ll).measuredHeight.toFloat()
            rotationAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    findViewById<LinearLayout>(R.id.qfb_guide_tips_ll).visibility = View.VISIBLE
                }
            })
            val scaleYAnimation = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.qfb_guide_tips_ll),
                "scaleY", 0f, 1f
            )
            scaleYAnimation.interpolator = DecelerateInterpolator(1.75f)
            scaleYAnimation.duration = 600
            scaleYAnimation.startDelay = 280
            val scaleXAnimation = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.qfb_guide_tips_ll),
                "scaleX", 0f, 1f
            )
            scaleXAnimation.interpolator = DecelerateInterpolator(1.75f)
            scaleXAnimation.duration = 600
            scaleXAnimation.startDelay = 280
            val rotationTipsAnimation = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.qfb_guide_tips_ll),
                "rotation", -15f, 0f
            )
            rotationTipsAnimation.interpolator = DecelerateInterpolator(1.75f)
            rotationTipsAnimation.duration = 600
            // Starts 100 ms after the scale, so the bubble rights itself from -15 to 0 between 380
            // ms and 980 ms.
            rotationTipsAnimation.startDelay = 380

            // The button's click listener is set only once the whole set has ended, about 980 ms
            // after start.
            scaleAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    findViewById<TextView>(R.id.qfb_know_tv).setOnClickListener {
                        doAnimation()
                    }
                }
            })
            // All four animators start together; their start delays produce the stagger.
            scaleAnimatorSet
                .play(rotationAnimation)
                .with(scaleYAnimation)
                .with(scaleXAnimation)
                .with(rotationTipsAnimation)
            scaleAnimatorSet.start()
        }

        private fun doAnimation() {
            when (step) {
                0 -> showAnimationFirst()
                1 -> showAnimationSecond()
                2 -> showAnimationThird()
                else -> {}
            }
        }

        private fun showAnimationSecond() {
            // The step guard stops a second run; step becomes 2 here.
            if (step > 1) return
            step++
            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).removeAllUpdateListeners()
            // The bubble is hidden before its text changes, and showTextRotate shows it again at
            // 280 ms.
            findViewById<LinearLayout>(R.id.qfb_guide_tips_ll).invisible()

            findViewById<TextView>(R.id.qfb_guide_tips_tv).text = context.getString(R.string.qfb_guide_question)

            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).addAnimatorUpdateListener {
                if(findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).frame == 180) {
                    findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).pauseAnimation()
                }
            }

            // Continues from the paused frame toward 180 rather than restarting.
            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).resumeAnimation()
            showTextRotate()
        }

        private fun showAnimationThird() {
            if (step > 2) return
            step++
            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).run {
                // Clears the frame-180 listener before resuming; the frame-280 pause is added
                // below, after the fade has started.
                removeAllUpdateListeners()
                resumeAnimation()
            }

            // A 150 ms fade-out of the tips; its end listener runs the final hand-gesture stage.
            val fadeAniTips: Animator =
                ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.qfb_guide_tips_ll).findViewById<LinearLayout>(R.id.qfb_guide_tips_ll), "alpha", 1f, 0f).apply {
                    duration = 150
                }
            // Passes this view so the listener can reach the hand Lottie and hideListener.
            fadeAniTips.addListener(ThirdStepEndListener(findViewById<LinearLayout>(R.id.qfb_guide_tips_ll), this))
            fadeAniTips.start()

            findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).addAnimatorUpdateListener {
                if(findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).frame == 280) {
                    findViewById<PonyLottieAnimationView>(R.id.strong_guide_lottie).pauseAnimation()
                }
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
        }
    }
