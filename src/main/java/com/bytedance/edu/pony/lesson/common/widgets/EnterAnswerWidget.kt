/*
 * Plays an entry sequence over three layers: the background fades in, one of two Lottie views
 * plays with a sound, and about 1.8s later the background fades back out. Pre-question mode swaps
 * in the second Lottie view, hides the default one, clears the second view's old listeners, and
 * fades that view from 0.6 to 0 when the delay ends. endCallback is tied to the Lottie's end, not
 * to the delay. dismissAnimation cancels the background fade and the default Lottie and drops its
 * listeners; detaching the view calls it.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class EnterAnswerWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null ,defStyleAttr: Int = 0)
    : FrameLayout(context,attrs,defStyleAttr) {

    private val lottieView : PonyLottieAnimationView
    private val preQuestionLottieView: PonyLottieAnimationView
    private val backgroundView : ImageView
    /**
     * Holds the most recent background fade, so the delayed runnable can reverse it and
     * dismissAnimation can cancel it.
     */
    private var alphaAnim : ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.lesson_view_enter_answer,this,true)
        backgroundView = findViewById(R.id.qa_iv_enter_background)
        lottieView = findViewById(R.id.qa_lottie_enter_answer)
        preQuestionLottieView = findViewById(R.id.qa_lottie_enter_pre_question)
    }

    /**
     * Timeline: at 0ms the background alpha goes from 0 to 0.6 over 200ms and the Lottie starts.
     * At 1800ms the reverse takes the background from 0.6 back to 0 over 200ms. In pre-question
     * mode, the Lottie view fades from 0.6 to 0 over that same 200ms.
     */
    fun playAnimation(endCallback: () -> Unit, isPreQuestion: Boolean = false){
        if (PatchProxy.proxy(arrayOf(endCallback, isPreQuestion),this,changeQuickRedirect,false,5397).isSupported){
            return
        }
        var targetLottieView: PonyLottieAnimationView = lottieView
        var preQAnimator : ObjectAnimator? = null
        if (isPreQuestion) {
            targetLottieView = preQuestionLottieView
            lottieView.visibility = View.GONE
            targetLottieView.visibility = View.VISIBLE
            // Clearing first means only this call's endCallback fires when the pre-question view
            // ends.
            targetLottieView.removeAllAnimatorListeners()
            // This animator is built now but only started by the delayed runnable. ObjectAnimator
            // jumps the view to 0.6 when it starts.
            preQAnimator = ObjectAnimator.ofFloat(targetLottieView,"alpha",0.6f,0.0f).apply {
                duration = 200
                interpolator = LinearInterpolator()
            }
        } else {
            lottieView.visibility = View.VISIBLE
        }
        val animator = ObjectAnimator.ofFloat(backgroundView,"alpha",0.0f,0.6f).apply {
            duration = 200
            interpolator = LinearInterpolator()
        }
        animator.start()
        // The runnable reads this field when it fires. If playAnimation runs twice within 1800ms,
        // both runnables reverse the newer animator.
        this.alphaAnim = animator
        // Listeners are added on every call; on the default view they build up until dismissAnimation.
        targetLottieView.addAnimatorListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation),this,changeQuickRedirect,false,5393).isSupported){
                    return
                }
                endCallback.invoke()
            }
        })
        CommonSoundPool.play(6, 1f)
        targetLottieView.playAnimation()
        postDelayed(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5394).isSupported){
                    return
                }
                preQAnimator?.start()
                // reverse runs the fade back from its current value down to 0 over the same 200ms.
                alphaAnim?.reverse()
            }
        }, 1800L)
    }

    fun dismissAnimation(){
        if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5398).isSupported){
            return
        }
        // Cancelling leaves the background alpha wherever the fade had reached.
        if(alphaAnim?.isRunning == true){
            alphaAnim?.cancel()
        }
        if(lottieView.isAnimating){
            lottieView.cancelAnimation()
        }
        // Only the default view's listeners are cleared here. The pre-question view's listeners
        // are cleared at the start of the next pre-question play.
        lottieView.removeAllAnimatorListeners()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5400).isSupported){
            return
        }
        // Stops the animations before the superclass detach runs.
        dismissAnimation()
        super.onDetachedFromWindow()
    }

    companion object{
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
