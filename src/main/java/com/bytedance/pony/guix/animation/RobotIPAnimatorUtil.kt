/*
 * Drives a robot Lottie view in two ways. setIpStatus swaps in a clip and restarts it. A repeating
 * timer task restarts a value-animator set that moves the view 5 dp down and back. The task runs
 * on the timer's thread and hands the restart to the UI thread. cancel stops both and drops the
 * timer, so playAnim does nothing on that instance afterwards.
 */
package com.bytedance.pony.guix.animation

import android.view.animation.PathInterpolator
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.ContextHelper
import com.bytedance.em.lib.extensions.CoroutinesUtils
import java.util.Timer
import java.util.TimerTask

class RobotIPAnimatorUtil(private val mLottieAnimationView: LottieAnimationView) {
    private var mTimer: Timer? = Timer()
    /**
     * Runs on the Timer's thread once each period; cancelling before starting makes the bob
     * restart from its beginning.
     */
    private var mTimerTask = object : TimerTask() {
        override fun run() {
            mLottieAnimationView.context.run {
                if (ContextHelper.getMainThread() == Thread.currentThread()) {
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
    }

    /**
     * Two legs of TRANS_TIME each: translationY goes from 0 to 5 dp, then from 5 dp back to 0,
     * both with the same ease curve.
     */
    private val ipAnimSet = animSet {
        before(
            valueAnim {
                values = floatArrayOf(0f, UiUtil.dp2px(5f).toFloat())
                duration = TRANS_TIME
                interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
                action {
                    mLottieAnimationView.translationY = it as Float
                }
            },
            anim {
                values = floatArrayOf(UiUtil.dp2px(5f).toFloat(), 0f)
                duration = TRANS_TIME
                interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
                action {
                    mLottieAnimationView.translationY = it as Float
                }
            }
        )
    }

    fun setIpStatus(state: IpStatus) {
        // Sets the folder for the image assets the clip refers to, before the clip is loaded.
        mLottieAnimationView.setImageAssetsFolder("images")
        when (state) {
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
        // Stops any running clip so the new one plays from its start.
        mLottieAnimationView.cancelAnimation()
        mLottieAnimationView.playAnimation()
    }

    /**
     * 启动机器人动画
     */
    fun playAnim() {
        try {
            // The 2250 ms period equals both legs. Scheduling a task that is already scheduled or
            // cancelled throws, and the catch discards that, so repeat calls add nothing.
            mTimer?.schedule(mTimerTask, 0, TRANS_TIME * 2)
        } catch (ex: Exception) {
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
        const val TRANS_TIME = 1125L
    }
}
