/*
 * Shows a guide overlay on top of an activity's content area, normally only once because a stored
 * flag is checked and set. The companion's initGuideView checks the flag, sets it, reports the
 * show event, adds a new view to the content ViewGroup and calls showAnimator. showAnimator scales
 * txv_guider up with a spring interpolator and, when that ends, starts the looping float held in
 * floatAnimator. A press on the view calls hideAnimator, which fades the guide out, then cancels
 * the float loop and detaches the view.
 */
package com.bytedance.edu.pony.elective.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.elective.statistics.ElectiveHitPoint
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.keva.PonySpWrapper

import kotlinx.android.synthetic.main.guide_login_layout.view.*

class FirstInstallGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Stays null until the show animation ends, and is kept so the hide path can stop the infinite
    // loop.
    private var floatAnimator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.guide_login_layout, this, true)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Reacts only to the start of a press and then still passes the event to
            // ConstraintLayout.
            hideAnimator()
        }
        return super.onTouchEvent(event)
    }

    // Each call builds a new animator and replaces the field; txv_guider moves 10 px up and back
    // over 1400 ms and repeats until cancelled.
    fun floatAnimator() {
        floatAnimator = ObjectAnimator.ofFloat(
            txv_guider, "TranslationY", 0f, -10f,
            0f
        )
        floatAnimator?.apply {
            duration = 1400
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    fun showAnimator() {
        val scaleXHolder = PropertyValuesHolder.ofFloat("ScaleX", 0f, 1.0f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("ScaleY", 0f, 1.0f)

        ObjectAnimator.ofPropertyValuesHolder(txv_guider, scaleXHolder, scaleYHolder)
            .apply {
                duration = 421
                interpolator = SpringInterpolator(1.865f)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        floatAnimator()
                        super.onAnimationEnd(animation)
                    }
                })
                start()
            }
    }

    fun hideAnimator() {
        // A view that is already detached has nothing to fade or remove, so it returns at once.
        if (this.parent == null) return
        ObjectAnimator.ofFloat(
            txv_guider, "Alpha", 1f, 0f
        )
            .apply {
                interpolator = LinearInterpolator()
                duration = 180
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The float loop is infinite, so it must be cancelled here or it keeps
                        // running after the view is removed.
                        floatAnimator?.cancel()
                        if (parent is ViewGroup) {
                            (parent as ViewGroup).removeView(this@FirstInstallGuideView)
                        }
                        super.onAnimationEnd(animation)
                    }
                })
                start()
            }

    }

    companion object {
        /**
         * Returns early for a finishing or destroyed activity or when the flag is already true;
         * the flag is written before the view is added, so a later call does not show it again.
         */
        fun initGuideView(activity: FragmentActivity) {
            //防止重复多次出现
            if (activity.isFinishing || activity.isDestroyed || PonySpWrapper.getBoolean(
                    "entered_study_tab",
                    false
                )
            ) {
                return
            }
            PonySpWrapper.putBoolean("entered_study_tab", true)

            //上报指引出现
            ElectiveHitPoint.onFirstInstallGuiderShow()

            val guideView = FirstInstallGuideView(activity)
            (activity.window.decorView.findViewById(Window.ID_ANDROID_CONTENT) as? ViewGroup)?.let { viewGroup ->
                viewGroup.addView(guideView)
                guideView.showAnimator()
            }
        }
    }
}
