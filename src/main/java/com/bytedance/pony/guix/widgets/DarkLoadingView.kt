/*
 * A centred vertical panel with a toast background that spins the image with id loading_view. The
 * rotation runs only while the panel is attached and visible. It starts or cancels on attach and
 * on every setVisibility call, and it always cancels on detach. The layout is inflated in the
 * first init block so the animator's initializer, which runs next, can find the image.
 */
package com.bytedance.pony.guix.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.R

class DarkLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.dark_loading_view, this, true)
    }

    /**
     * The rotation goes to 359 degrees rather than 360, so the restart frame does not repeat the
     * 0-degree frame. One turn takes 800 ms, and the animation repeats endlessly.
     */
    private val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.loading_view), "rotation", 0f, 359f).apply {
        interpolator = LinearInterpolator()
        duration = 800L
        repeatCount = ObjectAnimator.INFINITE
    }

    init {
        setBackgroundResource(R.drawable.common_bg_toast)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        setPadding(UiUtil.dp2px(20F), UiUtil.dp2px(15F), UiUtil.dp2px(20F), UiUtil.dp2px(15F))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached while hidden leaves the animator stopped until setVisibility makes it
        // visible.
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
        // Cancelling here stops the endless animator once the view leaves the window.
        animator.cancel()
    }
}
