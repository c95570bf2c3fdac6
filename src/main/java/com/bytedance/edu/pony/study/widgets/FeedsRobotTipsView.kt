/*
 * Shows a robot tip card that animates between an expanded message bar and a collapsed icon at the
 * side, and hands taps on it to FeedsClickListener and HomeHitPoints. bindData fills the text and
 * picks the click behaviour from the robot type. The first bind that makes the view visible runs
 * beginShow, while unsupported types or missing data hide it again. The shared status field guards
 * every transition: beginShow and reExpand set EXPAND and queue hideRunnable to collapse the card
 * after 10 seconds, while floatToSide sets FLOAT and drops that callback. Tapping the robot
 * toggles between the two states, and floatRobot lets the host force a collapse.
 */
package com.bytedance.edu.pony.study.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.home.FeedsClickType
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.student.StudyRobot
import kotlinx.android.synthetic.main.feeds_float_tips_layout.view.*

class FeedsRobotTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Amplitude of the robot's idle bob, 5dp converted to pixels; the bob swings this far above
    // and below its rest position.
    private val floatX = UiUtil.dp2px(5f).toFloat()

    // Public so the message click listener can ignore taps while the card is collapsed.
    var status = FloatStatus.INVISIBLE

    // Lazy so machine_robot_iv is looked up only after init has inflated the layout. The keyframes
    // 0, -floatX, floatX, 0 are spread evenly over 2250 ms with a linear interpolator and repeat
    // without end. It is started only when the entrance finishes and is cancelled on hide or
    // detach.
    private val floatAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(machine_robot_iv, "translationY", 0f, -floatX, floatX, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 750 * 3L
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_float_tips_layout, this, true)

        // From EXPAND a tap collapses the card; from any other status it runs reExpand.
        machine_robot_iv.onClick(600L) {
            if (status == FloatStatus.EXPAND) {
                floatToSide()
            } else {
                reExpand()
            }
        }
    }

    // Can be called repeatedly: only the bind that turns the view visible plays the entrance, and
    // later binds just replace the text and click handlers. Every hiding path resets status to
    // INVISIBLE and stops both robot animations, so the next non-null bind plays the entrance
    // again.
    fun bindData(leftTopData: StudyRobot?, listener: FeedsClickListener) {
        if (leftTopData != null) {
            feeds_tips_tv.text = leftTopData.studyMessage
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                beginShow()
            }

            // Types 1, 30 and 31 make the message open content through the bind-data click
            // listener. Type 2 swallows message taps and shows the one-more button. Any other type
            // undoes the show that may have just begun.
            when (leftTopData.robotType) {
                1, 30, 31 -> {
                    feeds_tips_tv.setLineSpacing(0f, 1.0f)
                    // The same leftTopData is passed as both the navigation robot and the robot
                    // reported on click.
                    content_text_ll.onClick(FeedsRobotTipsViewBindDataClickListener(leftTopData, this, leftTopData, listener))
                    one_more_btn.visibility = View.GONE
                }
                2 -> {
                    feeds_tips_tv.setLineSpacing(0f, 1.2f)
                    content_text_ll.onClick(FeedsRobotTipsViewBindDataNoopClickListener)
                    one_more_btn.visibility = View.VISIBLE
                    // When oneMoreLesson is null, the button is still shown but gets no handler
                    // from this bind.
                    if (leftTopData.oneMoreLesson != null) {
                        one_more_btn.onClick {
                            listener.onClick(FeedsClickType.CLICK_TO_ONE_MORE_LESSON_ROBOT, null)
                            HomeHitPoints.onModuleClick("advisor", leftTopData, null)
                        }
                    }
                }
                else -> {
                    // Unsupported robot types are hidden
                    visibility = View.GONE
                    status = FloatStatus.INVISIBLE
                    machine_robot_iv.cancelAnimation()
                    floatAnimator.cancel()
                }
            }
            // Checked after the when, so a missing message hides the card even for a supported
            // type.
            if (leftTopData.studyMessage == null) {
                visibility = View.GONE
                status = FloatStatus.INVISIBLE
                machine_robot_iv.cancelAnimation()
                floatAnimator.cancel()
            }
        } else {
            visibility = View.GONE
            status = FloatStatus.INVISIBLE
            machine_robot_iv.cancelAnimation()
            floatAnimator.cancel()
        }
    }

    fun floatRobot() {
        if (visibility == View.VISIBLE) {
            floatToSide()
        }
    }

    // Guarded so a second call while expanded neither restarts the entrance nor requeues the
    // collapse.
    private fun beginShow() {

        if (status == FloatStatus.EXPAND) {
            return
        }
        status = FloatStatus.EXPAND
        // floatToSide leaves both alphas at 0 and the robot shifted 50dp left. They are restored
        // here for the case where the card was hidden while collapsed and is now shown again.
        content_text_ll.alpha = 1f
        content_bg_ll.alpha = 1f
        machine_robot_iv.translationX = 0f
        // The robot grows from zero size on both axes over 500 ms.
        val bodyBallShowSetY = ObjectAnimator.ofFloat(machine_robot_iv, "scaleX", 0f, 1f).apply {
            duration = 500
        }
        val bodyBallShowSetX = ObjectAnimator.ofFloat(machine_robot_iv, "scaleY", 0f, 1f).apply {
            duration = 500

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    machine_robot_iv.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // If bindData hid the view during the entrance, the idle animations are not
                    // started.
                    if (visibility == View.VISIBLE) {
                        machine_robot_iv.playAnimation()
                        floatAnimator.start()
                    }
                }
            })
        }
        // The expanded bar is the screen width less 40dp, and the collapsed width is 110dp. With a
        // 1080 px screen at 3 px per dp that gives 960 px and 330 px, so the text starts 630 px to
        // the left and slides to 0 while the background widens.
        val finalWidth = UiUtil.getScreenWidth(context) - UiUtil.dp2px(40f)
        val beginWidth = UiUtil.dp2px(110f)

        val contertScaleX = ValueAnimator.ofInt(beginWidth, finalWidth).apply {
            duration = 500
            // Each frame writes the new width into the layout params and requests a layout,
            // because changing the params alone does not relayout the view.
            addUpdateListener {
                val layoutParams = content_bg_ll.layoutParams
                layoutParams.width = it.animatedValue as Int
                content_bg_ll.requestLayout()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    content_bg_ll.visibility = View.VISIBLE
                }
            })
        }

        val contentSlideX = ObjectAnimator.ofFloat(content_text_ll, "translationX", -(finalWidth - beginWidth).toFloat(), 0f).apply {
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // This starts 500 ms after beginShow, so if the card was collapsed in the
                    // meantime the text stays hidden.
                    if (status == FloatStatus.EXPAND) {
                        content_text_ll.visibility = View.VISIBLE
                    }
                }
            })
        }
        val animatorSet = AnimatorSet()
        // Both before calls hang off the play anchor. The width growth and the text slide
        // therefore start together, only after the 500 ms robot scale-in ends, so the whole
        // entrance lasts about a second.
        animatorSet.play(bodyBallShowSetY).with(bodyBallShowSetX).before(contertScaleX).before(contentSlideX)
        animatorSet.start()

        // Removing first leaves at most one pending collapse, due 10 seconds after the latest
        // show.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 10000)
    }

    // Collapses the tips to the side once they have been shown for a while
    val hideRunnable by lazy {
        object : Runnable {
            override fun run() {
                floatToSide()
            }
        }
    }

    // Reverses the expansion in 300 ms: the bar narrows back to 110dp, the text slides left, both
    // fade out between 50 and 100 ms, and the robot moves 50dp left. The bar and text end up GONE.
    // Returns early when the card is already collapsed.
    private fun floatToSide() {
        if (status == FloatStatus.FLOAT) {
            return
        }
        status = FloatStatus.FLOAT
        val finalWidth = UiUtil.getScreenWidth(context) - UiUtil.dp2px(40f)
        val beginWidth = UiUtil.dp2px(110f)
        val contertScaleX = ValueAnimator.ofInt(finalWidth, beginWidth).apply {
            duration = 300

            addUpdateListener {
                val layoutParams = content_bg_ll.layoutParams
                layoutParams.width = it.animatedValue as Int
                content_bg_ll.requestLayout()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Left GONE so the collapsed card shows only the robot; the start listeners in
                    // reExpand make it visible again.
                    content_bg_ll.visibility = View.GONE
                }
            })
        }

        val contentSlideX = ObjectAnimator.ofFloat(content_text_ll, "translationX", 0f, -(finalWidth - beginWidth).toFloat()).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    content_text_ll.visibility = View.GONE

                }
            })
        }
        // The fades finish long before the 300 ms slide ends, so the text is invisible for most of
        // its movement.
        val contentAlpha = ObjectAnimator.ofFloat(content_text_ll, "alpha", 1f, 0f).apply {
            startDelay = 50
            duration = 50
        }
        val bgAlpha = ObjectAnimator.ofFloat(content_bg_ll, "alpha", 1f, 0f).apply {
            startDelay = 50
            duration = 50
        }
        val robotScaleX = ObjectAnimator.ofFloat(machine_robot_iv, "translationX", 0f, UiUtil.dp2px(-50f).toFloat()).apply {
            duration = 300
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(contertScaleX, contentAlpha, robotScaleX, contentSlideX, bgAlpha)
        animatorSet.start()

        // Drops the queued auto-collapse, which would otherwise find status FLOAT and return
        // without doing anything.
        removeCallbacks(hideRunnable)
    }

    // Mirrors floatToSide over 500 ms when the robot is tapped: the bar widens, the text slides
    // back, the alphas return from 0 to 1, and the robot moves from -50dp back to 0. Unlike
    // beginShow, the robot is not rescaled, and its bob keeps running.
    private fun reExpand() {
        if (status == FloatStatus.EXPAND) {
            return
        }
        status = FloatStatus.EXPAND
        val finalWidth = UiUtil.getScreenWidth(context) - UiUtil.dp2px(40f)
        val beginWidth = UiUtil.dp2px(110f)
        val contertScaleX = ValueAnimator.ofInt(beginWidth, finalWidth).apply {
            duration = 500
            addUpdateListener {
                val layoutParams = content_bg_ll.layoutParams
                layoutParams.width = it.animatedValue as Int
                content_bg_ll.requestLayout()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    content_bg_ll.visibility = View.VISIBLE
                }
            })
        }

        val contentSlideX = ObjectAnimator.ofFloat(content_text_ll, "translationX", -(finalWidth - beginWidth).toFloat(), 0f).apply {
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    content_text_ll.visibility = View.VISIBLE
                }
            })
        }
        val contentAlpha = ObjectAnimator.ofFloat(content_bg_ll, "alpha", 0f, 1f).apply {
            startDelay = 50
            duration = 50
        }
        val bgAlpha = ObjectAnimator.ofFloat(content_text_ll, "alpha", 0f, 1f).apply {
            startDelay = 50
            duration = 50
        }
        val robotScaleX = ObjectAnimator.ofFloat(machine_robot_iv, "translationX", -UiUtil.dp2px(50f).toFloat(), 0f).apply {
            duration = 500
        }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(contertScaleX, contentAlpha, robotScaleX, contentSlideX, bgAlpha)
        animatorSet.start()

        removeCallbacks(hideRunnable)
        // Restarts the 10 second countdown so the card collapses again after the re-expand.
        postDelayed(hideRunnable, 10000)
    }

    // Stops the queued collapse and the endless bob so neither keeps running against a detached
    // view.
    override fun onDetachedFromWindow() {
        removeCallbacks(hideRunnable)
        floatAnimator.cancel()
        super.onDetachedFromWindow()
    }

    // INVISIBLE holds until an entrance and again after the view is hidden. While shown, the
    // status toggles between EXPAND and FLOAT.
    enum class FloatStatus {
        INVISIBLE,
        EXPAND,
        FLOAT
    }
}
