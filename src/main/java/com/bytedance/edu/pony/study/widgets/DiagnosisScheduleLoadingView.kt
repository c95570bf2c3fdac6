/*
 * Shows a loading overlay that blocks touches and animates progress toward 99% over five seconds.
 * bindView stores the start and finish callbacks. startLoading() resets the bar and starts the
 * animator, whose end listener runs the finish callback and hides the view 500ms later.
 * finishLoading() cancels the animator, which also fires that listener if the animation is still
 * running, and then pins the bar at 99%.
 */
package com.bytedance.edu.pony.study.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.plan.IndicatorProgressBar
import com.bytedance.edu.pony.utils.ui.UiUtil

class DiagnosisScheduleLoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        RelativeLayout(context, attrs, defStyleAttr) {
    var startDoSomething: (() -> Unit)? = null
    var finishDoSomething: (() -> Unit)? = null
    var animator: ValueAnimator? = null

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.feeds_diagnosis_schedule_loading_view, this, true)
    }

    // Swallows every touch while the loading view is attached
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Because super is never called, the child views receive no events either.
        return true
    }

    fun bindView(startBlock: (() -> Unit)? = null, finishBlock: (() -> Unit)? = null) {
        startDoSomething = startBlock
        finishDoSomething = finishBlock

    }

    fun startLoading() {
        findViewById<RelativeLayout>(R.id.loading_bg).background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The eight values are the x and y radii of the four corners, all set to 10dp.
            cornerRadii = floatArrayOf(
                    UiUtil.dp2px(10f).toFloat(), UiUtil.dp2px(10f).toFloat(),
                    UiUtil.dp2px(10f).toFloat(), UiUtil.dp2px(10f).toFloat(),
                    UiUtil.dp2px(10f).toFloat(), UiUtil.dp2px(10f).toFloat(),
                    UiUtil.dp2px(10f).toFloat(), UiUtil.dp2px(10f).toFloat()
            )
            setColor(UiUtil.getColor(context, R.color.M65))
        }
        visibility = View.VISIBLE
        findViewById<IndicatorProgressBar>(R.id.loading_progress)
                .progress = 0f
        // The bar is reset to 0 so each call starts from empty. The start callback runs after the
        // animator has started.
        setProgressWithAnimation(99f)
        startDoSomething?.invoke()
    }

    fun finishLoading() {
        // Cancelling a running ValueAnimator still calls onAnimationEnd, so the finish callback
        // and the delayed hide still run. After a natural end, animator is already null and this
        // does nothing.
        animator?.cancel()
        animator = null
        val progress = 99f
        findViewById<NumberMonospaceTextView>(R.id.txv_loading_msg).text =
                String.format("课表加载中(%.0f%%)", progress)
        findViewById<IndicatorProgressBar>(R.id.loading_progress)
                .progress = progress
    }

    private fun setProgressWithAnimation(progress: Float) {
        animator = ValueAnimator.ofFloat(0f, progress).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Float
                // %.0f rounds the value, so 42.6 is shown as 43.
                findViewById<NumberMonospaceTextView>(R.id.txv_loading_msg).text =
                        String.format("课表加载中(%.0f%%)", animatedValue)
                findViewById<IndicatorProgressBar>(R.id.loading_progress)
                        .progress = animatedValue
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animator?.cancel()
                    animator = null
                    finishDoSomething?.invoke()
                    // The 500ms delay keeps the final state on screen briefly before the view
                    // hides.
                    postDelayed({
                        visibility = View.GONE
                    },
                            500)
                }
            })
        }
        animator?.start()
    }
}
