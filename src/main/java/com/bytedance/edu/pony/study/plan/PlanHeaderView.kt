/*
 * Shows the header of the study plan, with completed and unlocked counts and a progress
 * percentage. setData stores both counts and calls initHeader. initHeader writes the counts and
 * works out a clamped percentage. It then restarts the progress bar and the number animation from
 * zero, and either fades in the completed image or hides it. When that fade ends, a Lottie flower
 * animation is loaded from the assets and played, so the flowers only follow a fully completed
 * plan.
 */
package com.bytedance.edu.pony.study.plan

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.study.R

/**
 * 自学计划头view
 */
class PlanHeaderView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * These are the counts from the last setData call, and initHeader reads them.
     */
    private var completedNum = 0
    private var unlockedNum = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.study_plan_header, this, true)
    }

    fun setData(completedNum : Int, unlockedNum: Int){
        this.completedNum = completedNum
        this.unlockedNum = unlockedNum
        initHeader()
    }

    /**
     * 加载计划头布局
     */
    private fun initHeader() {
        findViewById<AppCompatTextView>(R.id.plan_completed_tv).text = completedNum.toString()
        findViewById<AppCompatTextView>(R.id.plan_unlocked_tv).text = unlockedNum.toString()
        // This is the percentage of unlocked items that are completed. Zero unlocked gives 0
        // instead of dividing by zero. For example, 3 of 4 gives 75.0. Any result below 0 or above
        // 100 is clamped to that range.
        var progress = if (unlockedNum == 0) {
            0F
        } else {
            completedNum*100f/unlockedNum.toFloat()
        }
        if (progress < 0F) progress = 0F
        if (progress > 100F) progress = 100F

        // The text and the bar are set to zero first, so each setData call animates upward from
        // zero.
        findViewById<AppCompatTextView>(R.id.plan_progress_tv).text = "0"
        findViewById<IndicatorProgressBar>(R.id.plan_progress).progress = 0f
        findViewById<IndicatorProgressBar>(R.id.plan_progress).setProgressWithAnimation(progress)
        playNumAnim(progress)

        // The completed image is shown only when at least one item is completed and every unlocked
        // item is completed. Otherwise its alpha is set to 0, which also hides it again if a later
        // call passes an incomplete plan.
        if(completedNum > 0 && completedNum == unlockedNum) {
            playAnim()
        } else {
            findViewById<AppCompatImageView>(R.id.plan_progress_completed).alpha = 0F
        }
    }

    private fun playNumAnim(targetNum: Float) {
        val valueAnim = ValueAnimator.ofFloat(0F, targetNum)
        valueAnim.duration = 2000
        valueAnim.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        valueAnim.addUpdateListener {
            // The value is rounded with %.0f, so 74.6 shows as 75, and the text ends on the
            // clamped target.
            val curNum = it.animatedValue as Float
            findViewById<AppCompatTextView>(R.id.plan_progress_tv).text =
                String.format("%.0f", curNum)
        }
        valueAnim.start()
    }

    private fun playAnim() {
        val alphaAnim = ValueAnimator.ofFloat(0F, 1F)
        alphaAnim.duration = 2000
        alphaAnim.addUpdateListener {
            val alpha = it.animatedValue as Float
            findViewById<AppCompatImageView>(R.id.plan_progress_completed).alpha = alpha
        }
        alphaAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<LottieAnimationView>(R.id.scatter_flowers)
                    .setAnimation("study_completed_scatter_flowers.zip")
                findViewById<LottieAnimationView>(R.id.scatter_flowers).playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        alphaAnim.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        alphaAnim.start()
    }

}
