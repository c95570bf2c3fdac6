/*
 * Animates one LottieAnimationView in two ways: setIpStatus loads and restarts the asset for an
 * IpStatus, and playAnim starts a timer that repeatedly replays a 5dp vertical bob. Timer ticks
 * run off the main thread, so the task posts the animator restart to the UI thread when needed.
 * cancel stops both and drops the timer, so later playAnim calls do nothing.
 */
package com.bytedance.edu.pony.framework.utils

import android.view.animation.PathInterpolator
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.ContextHelper
import com.bytedance.em.lib.extensions.CoroutinesUtils
import java.util.Timer
import java.util.TimerTask

class IpAnimatorUtil(private val mLottieAnimationView: LottieAnimationView) {

    /**
     * Created with the instance and set to null by cancel; a cancelled Timer cannot schedule
     * again.
     */
    private var mTimer: Timer? = Timer()

    fun setIpStatus(state: IpStatus) {
        mLottieAnimationView.setImageAssetsFolder("images")
        when(state) {
            IpStatus.ASK -> {
                mLottieAnimationView.setAnimation("lesson_win_tip_robot.json")
            }
            IpStatus.CALCULATE -> {
                mLottieAnimationView.setAnimation("calculate.zip")
            }
            IpStatus.POSITIVE -> {
                mLottieAnimationView.setAnimation("positive.zip")
            }
        }
        // Stops any playback already running before the newly set asset is started.
        mLottieAnimationView.cancelAnimation()
        mLottieAnimationView.playAnimation()
    }

    private val ipAnimSet = animSet {
        before(
            valueAnim {
                setValues(floatArrayOf(0f, UiUtil.dp2px(5f).toFloat()))
                duration = TRANS_TIME
                interpolator = PathInterpolator(0.33F, 0f, 0.67f, 1f)
                action {
                    mLottieAnimationView.translationY = it as Float
                }
            },
            anim {
                setValues(floatArrayOf(UiUtil.dp2px(5f).toFloat(), 0f))
                duration = TRANS_TIME
                interpolator = PathInterpolator(0.33F, 0f, 0.67f, 1f)
                action {
                    mLottieAnimationView.translationY = it as Float
                }
            },
        )
    }



    private val mTimerTask = object : TimerTask() {
        override fun run() {
            val context = mLottieAnimationView.context
            if (ContextHelper.mainThread == Thread.currentThread()) {
                ipAnimSet.cancel()
                ipAnimSet.start()
            } else {
                CoroutinesUtils.launchInUI({
                    ipAnimSet.cancel()
                    ipAnimSet.start()
                })
            }

        }

    }

    fun playAnim() {
        try {
            // The period of 2 × 1125 = 2250 ms matches the up and down halves together. A
            // TimerTask can be scheduled only once, so a repeated call throws and the exception is
            // swallowed here.
            mTimer?.schedule(mTimerTask, 0, (TRANS_TIME * 2))
        } catch (e: Exception) {

        }

    }


    fun cancel() {
        ipAnimSet.cancel()
        mLottieAnimationView.cancelAnimation()
        mTimerTask.cancel()
        mTimer?.cancel()
        mTimer = null
    }

    companion object {
        /**
         * Duration in milliseconds of each half of the bob.
         */
        const val TRANS_TIME = 1125L
    }

}
