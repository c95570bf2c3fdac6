/*
 * Shows a full-screen recommendation panel: it inflates its layout, fills content_tv from a
 * RecommReason and runs a staged animation. startAnim first plays circle_iv's Lottie animation.
 * When that ends, robot_rl and dialog_view rise together, the dialog fades in, and a looping
 * Lottie composition replaces the first one. machine_iv bobs up and down the whole time, and
 * dismiss stops both loops.
 */
package com.bytedance.edu.pony.study.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.edu.pony.framework.widgets.CommonButton
import com.bytedance.pony.xspace.network.rpc.student.getRealContent
import com.bytedance.pony.xspace.network.rpc.student.RecommReason
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil

import kotlinx.android.synthetic.main.feeds_recomd_course_layout.view.*

class FeedsLessonRecommdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    // Kept so that dismiss can cancel the endless bobbing; it stays null until startAnim runs.
    private var floatAnimator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_recomd_course_layout, this, true)
        setBackgroundColor(Color.parseColor("#F2001223"))
    }

    fun bindData(reason: RecommReason?) {
        // A null reason leaves content_tv with the text it got from the layout.
        reason?.let {
            findViewById<TextView>(R.id.content_tv).text =
                reason.getRealContent(context.getColor(R.color.Fb)) }
    }

    fun startAnim() {
        // Amplitude of the bob, 5dp: machine_iv moves from -offsetY to +offsetY and back.
        val offsetY = UiUtil.dp2px(5f).toFloat()
        val set = AnimatorSet()
        // The robot and the dialog both rise 115dp over the same 300 ms, so they move as one.
        val animator1 = ObjectAnimator.ofFloat(robot_rl, "translationY", 0f, UiUtil.dp2px(-115f).toFloat())
        val animator2 = ObjectAnimator.ofFloat(dialog_view, "translationY", 0f, UiUtil.dp2px(-115f).toFloat())
        val animator3 = ObjectAnimator.ofFloat(dialog_view, "alpha", 0f, 1f)
        set.duration = 300
        set.playTogether(animator1, animator2, animator3)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // dialog_view is revealed only when the set starts, which is after the intro ends,
                // and it takes the place of tips_tv.
                dialog_view.visibility = View.VISIBLE
                tips_tv.visibility = View.GONE
            }
        })
        // When the intro animation finishes, slide the dialog in and switch to the looping surround animation
        circle_iv.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The slide-in waits for the first circle animation to finish.
                set.start()
                LottieCompositionFactory.fromAsset(
                    context, "robot_pre_surround2.zip"
                ).addListener(object : com.airbnb.lottie.LottieListener<com.airbnb.lottie.LottieComposition> {
                    override fun onResult(composition: com.airbnb.lottie.LottieComposition) {
                        circle_iv.progress = 0f
                        circle_iv.setComposition(composition)
                        // -1 loops the new composition forever.
                        circle_iv.repeatCount = -1
                        circle_iv.playAnimation()
                        // Dropping the listeners means this callback cannot start the set or load
                        // the asset a second time.
                        circle_iv.removeAllAnimatorListeners()
                    }
                })
            }
        })

        // One period takes 2250 ms: up, down and back up, at constant speed.
        floatAnimator = ObjectAnimator.ofFloat(machine_iv, "translationY", -offsetY, offsetY, -offsetY).apply {
            interpolator = LinearInterpolator()
            duration = 2250
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
        // Plays the composition the layout gives circle_iv; its end drives the chain above.
        circle_iv.playAnimation()
    }

    fun goCheck(block: () -> Unit) {
        val button = findViewById<CommonButton>(R.id.check_button)
        // Each call sets the click handler again, and block runs on every click.
        button.onClick {
            block.invoke()
        }
    }

    fun dismiss() {
        // Stops both loops but leaves translations and alpha where they were.
        circle_iv.cancelAnimation()
        floatAnimator?.cancel()
    }
}
