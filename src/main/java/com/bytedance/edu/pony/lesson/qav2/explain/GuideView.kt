/*
 * Shows a full-screen guide overlay: a Lottie animation with a caption that pops in, plays, then
 * fades out and removes itself from its parent. The constructor inflates the layout and builds
 * both animations once, and showGuide attaches the view and starts them. When the Lottie run ends,
 * dismiss starts the fade-out, whose end callback detaches the view. isShowing limits that
 * fade-out to one run per show, and detaching cancels every animation and Lottie listener.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class GuideView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val guideLottie: PonyLottieAnimationView
    private val guideTextView: AppCompatTextView
    private var showAnim: AnimSet? = null
    private var dismissAnim: ValueAnim? = null
    private var isShowing = false

    init {
        LayoutInflater.from(context).inflate(R.layout.qa_guide_view, this, true)
        guideLottie = findViewById(R.id.qa_guide_lottie)
        guideTextView = findViewById(R.id.qa_tv_guide_desc)
        initAnim()
    }

    fun showGuide(parentView: ViewGroup) {
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        // MATCH_PARENT on both axes makes the overlay cover the whole parent.
        parentView.addView(this, params)
        startAnim()
    }

    private fun initAnim() {
        guideLottie.setAnimation("qav2_guide.json")
        guideTextView.text = UiUtil.getString(context, R.string.qa_slide_see_more)
        showAnim = animSet {
            with(
                    anim {
                        setValues(0f, 1f)
                        duration = 180
                        interpolator = LinearInterpolator()
                        action { alpha = it as Float }
                    },
                    valueAnim {
                        setValues(0.8f, 1f)
                        duration = 300
                        // The second control point's y of 1.3 lies above 1, so the scale
                        // overshoots slightly past 1 before settling, a pop-in on top of the 0.8
                        // to 1 growth.
                        interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
                        action {
                            scaleX = it as Float
                            scaleY = it
                        }
                    }
            )
        }
        dismissAnim = valueAnim {
            setValues(1f, 0f)
            duration = 180
            interpolator = LinearInterpolator()
            action { alpha = it as Float }
            // Removal waits until the fade finishes so the fade stays visible, and the cast yields
            // null when there is no parent, which skips the removal.
            setOnEnd {
                (parent as? ViewGroup)?.removeView(this@GuideView)
            }
        }
    }

    private fun startAnim() {
        isShowing = true
        showAnim?.start()
        guideLottie.run {
            // Clears listeners from any earlier show so that only one dismiss listener fires per
            // run.
            removeAllAnimatorListeners()
            // Two repeats mean the animation plays three times before onAnimationEnd calls
            // dismiss.
            repeatCount = 2
            addAnimatorListener(object : EmptyAnimationListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    dismiss()
                }
            })
            playAnimation()
        }
    }

    fun dismiss() {
        if (isShowing) {
            dismissAnim?.start()
            isShowing = false
        }
    }

    override fun onDetachedFromWindow() {
        showAnim?.cancel()
        dismissAnim?.cancel()
        guideLottie.run {
            removeAllAnimatorListeners()
            cancelAnimation()
        }
        super.onDetachedFromWindow()
    }
}
