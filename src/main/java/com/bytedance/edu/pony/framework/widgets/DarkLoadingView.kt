/*
 * Shows a dark, centred loading badge whose inflated image spins while the view is shown. The init
 * block inflates the layout into this view and builds one rotation animator on the image.
 * onAttachedToWindow and setVisibility start the animator when the view is VISIBLE and cancel it
 * otherwise. onDetachedFromWindow always cancels it, so the spin runs only while the view is
 * attached and visible.
 */
package com.bytedance.edu.pony.framework.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class DarkLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val animator: ObjectAnimator

    init {
        LayoutInflater.from(context).inflate(R.layout.dark_loading_view, this, true)
        // The rotation ends at 359 rather than 360 because 360 and 0 degrees look the same, and
        // that would repeat one frame at each loop.
        animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.loading_view), "rotation", 0f,
            359f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 800L
        animator.repeatCount = ObjectAnimator.INFINITE
        setBackgroundResource(R.drawable.common_bg_toast)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        setPadding(UiUtil.dp2px(20f),
            UiUtil.dp2px(15f),
            UiUtil.dp2px(20f),
            UiUtil.dp2px(15f))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Visibility is checked again here because setVisibility may have run before attach, so
        // the animator starts only if the view is still visible.
        if (visibility == View.VISIBLE) {
            animator.start()
        } else {
            animator.cancel()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            animator.start()
        } else {
            animator.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

}
