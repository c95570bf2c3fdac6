/*
 * A loading overlay whose inflated layout holds a Lottie animation that startLoad plays and
 * stopLoad cancels.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.notes.R

class TransLoadingView : FrameLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.notes_view_trans_loading, this, true)
    }

    fun startLoad() {
        findViewById<LottieAnimationView>(R.id.loading_anim).playAnimation()
    }

    fun stopLoad() {
        findViewById<LottieAnimationView>(R.id.loading_anim).cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        // Cancels the animation when the view leaves the window, so it does not keep running after
        // removal when stopLoad was never called.
        findViewById<LottieAnimationView>(R.id.loading_anim).cancelAnimation()
        super.onDetachedFromWindow()
    }


    /**
     * Consumes every touch that reaches it, so views underneath receive none while this overlay
     * covers them.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
