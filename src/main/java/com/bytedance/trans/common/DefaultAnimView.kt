/*
 * Lottie transition view that plays in two steps: frames 0–19, then onReplace, then frames 19–32,
 * then onEnd. playTrans drives both steps through one animator listener, which reads the current
 * max frame to tell which step just finished. onBack and data are not used. Detaching the view
 * cancels the animation, frees its bitmaps and clears the global composition cache.
 */
package com.bytedance.trans.common

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R

/**
 * 默认过场动画
 */
class DefaultAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), ITransView {

    override fun playTrans(data : PlayData, onReplace: () -> Unit, onEnd: () -> Unit, onBack: ((BackReason, () -> Unit) -> Unit)?) {
        bringToFront()
        val lottieAnim :PonyLottieAnimationView = findViewById(R.id.trans_default_lottie)
        // Listeners are cleared first so that a repeated playTrans call does not leave an earlier
        // listener firing as well.
        lottieAnim.removeAllAnimatorListeners()
        lottieAnim.setMinAndMaxFrame(0, 19)
        lottieAnim.playAnimation()
        lottieAnim.addAnimatorListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                Logger.i("DefaultAnimView", "componentTrans_" + lottieAnim.maxFrame)
                // A max frame below 32 means the first segment (max 19) has just ended. After the
                // switch to 19–32, the next end event sees max 32 and takes the else branch.
                if (lottieAnim.getMaxFrame() < 32) {
                    onReplace()
                    lottieAnim.setMinAndMaxFrame(19, 32)
                    lottieAnim.playAnimation()
                } else {
                    onEnd()
                    // Removing the listener stops a later replay from calling onEnd or onReplace
                    // again.
                    lottieAnim.removeAllAnimatorListeners()
                }
            }
        })
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_default_lottie_view, this, true)
        findViewById<PonyLottieAnimationView>(R.id.trans_default_lottie).setSafeMode(true)
        // The empty click listener makes the view clickable, so it consumes taps instead of
        // passing them to views beneath it.
        setOnClickListener { }
    }

    override fun onDetachedFromWindow() {
        // 取消动画播放
        findViewById<PonyLottieAnimationView>(R.id.trans_default_lottie).cancelAnimation()
        findViewById<PonyLottieAnimationView>(R.id.trans_default_lottie).clearAnimation()
        // The bitmaps of this view's composition are freed before the shared composition cache is
        // dropped.
        clearLottieCache(listOf(findViewById<PonyLottieAnimationView>(R.id.trans_default_lottie)))
        GLessonContext.context?.let {
            // 清空全局Lottie缓存
            LottieCompositionFactory.clearCache(it)
        }
        super.onDetachedFromWindow()
    }

}
