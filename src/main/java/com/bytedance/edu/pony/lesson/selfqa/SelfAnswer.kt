/*
 * Runs one timed self-test question over a playing video. onCreate resets the shared
 * SelfQAStatusCache, removes the previous question's view and registers progress and status
 * listeners on the video widget. It then adds a SelfQAView whose data and handler are bound in a
 * later post. Progress updates drive the countdown, status changes pause, resume or end it, and
 * hide tears the question down.
 */
package com.bytedance.edu.pony.lesson.selfqa

import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.ISelfAnswer
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.selfqa.animation.SelfQAAnimation
import com.bytedance.edu.pony.lesson.selfqa.widgets.SelfQAView
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.Pause
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.Release
import com.bytedance.edu.pony.video.SeekComplete
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean

class SelfAnswer(param: ComponentParam) : ISelfAnswer(param) {

    companion object {
        /**
         * Progress callback interval in milliseconds, passed to registerProgressListener.
         */
        private const val INTERVAL = 500L
    }

    private val mSelfQABean = bean as SelfQABean

    private var mContainer: ViewGroup? = null
    private var mSelfQAView: SelfQAView? = null

    /**
     * Listeners do nothing until the posted runnable has bound data and created the handler;
     * unregisterAllListener sets this back to false.
     */
    private var mRunning = false

    /**
     * Start in milliseconds of play position; mDuration is in seconds and is scaled by 1000
     * wherever it is compared with positions.
     */
    private var mStartTime = 0L
    private var mDuration = 0

    private var mOutOfDuration = false

    private lateinit var videoWidget: IVideoWidget

    private var mTickListener = object : VideoProgressListener {
        override fun onUpdate(currentPosition: Long) {
            if (mRunning) {
                // 计算倒计时
                (mDuration * 1000 - (currentPosition - mStartTime)).coerceAtMost(mDuration.toLong() * 1000).coerceAtLeast(0L).let {
                    tick(it)
                }
            }
        }
    }

    private var mVideoStatusListener = object : VideoPlayerStatusListener {
        override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
            if (mRunning) {
                when (videoStatus) {
                    is Play -> {
                        mSelfQAView?.qaHandler?.resumeTimer()
                    }

                    is Pause, is Complete -> {
                        mSelfQAView?.qaHandler?.pauseTimer()
                    }

                    is Stop -> {
                        hide(false)
                    }

                    is Release -> {
                        mOutOfDuration = true
                    }

                    is SeekComplete -> {
                        // After a seek, the question stays only if the position is in [start,
                        // start + duration*1000 - 1000], leaving at least one second: with start
                        // 5000 and duration 10, that is 5000..14000; outside it the question hides
                        // at once.
                        if (videoWidget.getCurrentPlayPosition() - mStartTime >= 0
                            && videoWidget.getCurrentPlayPosition() + 1000L <= mStartTime + mDuration * 1000
                        ) {
                            mSelfQAView?.qaHandler?.setNeedReloadAnimation()
                        } else {
                            hide(false)
                        }
                    }
                }
            }
        }
    }

    private fun tick(leftTime: Long) {
        mSelfQAView?.qaHandler?.tick(leftTime)
    }

    override fun injectVideoWidget(videoWidget: IVideoWidget) {
        this.videoWidget = videoWidget
    }

    override fun onCreate(container: ViewGroup) {
        SelfQAAnimation.clearJudgementAnimationSet()
        SelfQAStatusCache.hideLastSelfQA()
        SelfQAStatusCache.reset()
        // Scaled by 1000 to match the millisecond play positions used in the listeners.
        mStartTime = (componentData.startTime * 1000).toLong()
        // A null duration gives 0, so the countdown always reads 0.
        mDuration = mSelfQABean.duration?.toInt() ?: 0
        super.onCreate(container)
        mContainer = container
        // Must follow setting mContainer, since the removal looks up the previous view in that
        // container.
        destroyCurrentSelfQAView()
        videoWidget.registerProgressListener(INTERVAL, mTickListener)
        videoWidget.registerStatusListener(mVideoStatusListener)
        videoWidget.setVideoComponentsVisible(isVisible = false, withAnim = false)
        SelfQAStatusCache.setTracker(tracker)
        mSelfQAView = SelfQAView(container.context)
        // Inserted at child index 2, so the container needs at least two children or addView
        // throws.
        container.addView(mSelfQAView, 2)
        mSelfQAView?.post(object : Runnable {
            override fun run() {
                mSelfQAView?.bindData(mSelfQABean)
                // Passing ::hide lets the view's handler end the question itself.
                mSelfQAView?.initSelfQAHandler(this@SelfAnswer, SelfQAStatusCache.getTimeOutCount(), videoWidget, ::hide)
                mRunning = true
            }
        })
        // Recorded as the last question so the next onCreate can remove this view.
        SelfQAStatusCache.setCurrentSelfQAView(this)
    }

    fun getSelfQAView(): SelfQAView? {
        return mSelfQAView
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * 每次销毁上一个自测题和开启当前自测题之前都要调用，保证销毁上一个自测题
     */
    private fun destroyCurrentSelfQAView() {
        val selfQAView = SelfQAStatusCache.getLastSelfQACache()?.getSelfQAView()
        val contain = selfQAView != null && mContainer?.indexOfChild(selfQAView) != -1
        if (contain) {
            mContainer?.removeView(selfQAView)
        }
    }

    /**
     * Clears mRunning before unregistering, so callbacks already queued are ignored.
     */
    private fun unregisterAllListener() {
        SelfQAStatusCache.enableFeedbackGesture()
        mRunning = false
        videoWidget.unregisterProgressListener(mTickListener)
        videoWidget.unregisterStatusListener(mVideoStatusListener)
    }

    /**
     * The delayed path hides and unregisters after 2200 ms but neither cancels the exit animation
     * nor removes the view; the immediate path does both.
     */
    fun hide(needDelay: Boolean) {
        if (needDelay) {
            mContainer?.postDelayed({
                mSelfQAView?.hideSelfQAView()
                unregisterAllListener()
            }, 2200L)
        } else {
            mSelfQAView?.hideSelfQAView()
            SelfQAAnimation.cancelExiting()
            unregisterAllListener()
            destroyCurrentSelfQAView()
        }
    }

}
