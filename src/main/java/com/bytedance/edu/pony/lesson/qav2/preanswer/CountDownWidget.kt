/*
 * Plays a Lottie countdown animation with a sound and reports its end through a callback.
 * playAnimation clears old listeners before it adds the new one. Detaching from the window cancels
 * any running animation and drops all listeners.
 */
package com.bytedance.edu.pony.lesson.qav2.preanswer

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R

class CountDownWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val lottieView: LottieAnimationView

    init {
        LayoutInflater.from(context).inflate(R.layout.qa_view_coutdown, this, true)
        lottieView = findViewById(R.id.qa_lottie_countdown)
    }

    private fun dismissAnimation() {
        // Cancelling happens before listener removal, so a listener added by playAnimation is
        // still attached when the cancel runs.
        if (lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
        lottieView.removeAllAnimatorListeners()
    }

    override fun onDetachedFromWindow() {
        dismissAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * Replaces any earlier end callback, so only the latest one runs when the animation ends.
     */
    fun playAnimation(endCallback: () -> Unit) {
        lottieView.removeAllAnimatorListeners()
        lottieView.setAnimation("qav2_countdown.json")
        lottieView.addAnimatorListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                endCallback.invoke()
            }
        })
        lottieView.playAnimation()
        // The sound starts together with the animation, not from the end callback.
        CommonSoundPool.play(7, 1F)
    }
}
