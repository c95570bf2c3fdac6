/*
 * Asks a VideoControllerImpl to post video position updates at a fixed interval, running the work
 * on one background HandlerThread that all instances share. reqUpdateProgress cancels any pending
 * work, posts one immediate run, then starts a delayed runnable that reschedules itself every
 * reqInterval milliseconds while reqLooping is true. abandonUpdateProgress clears the flag and
 * removes all pending callbacks. The controller is held weakly, so runs do nothing once it has
 * been collected.
 */
package com.bytedance.edu.pony.video.controller.progress

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.bytedance.edu.pony.video.controller.VideoControllerImpl
import java.lang.ref.WeakReference

internal class VideoPlayerProgressUpdater(controllerImpl: VideoControllerImpl) {

    private var controllerRef: WeakReference<VideoControllerImpl> = WeakReference(controllerImpl)
    private val updateProgressHandler: Handler
    /**
     * Milliseconds; used as the loop delay and also passed on to postVideoPositionUpdate.
     */
    private var reqInterval = 200L
    private val updateProgressRunnable = object : Runnable {

        override fun run() {
            controllerRef.get()?.postVideoPositionUpdate(reqInterval)
        }
    }
    private var reqLooping = false

    init {
        // Every instance posts to the same thread, created in the companion object.
        updateProgressHandler = Handler(progressUpdateThread.looper)
    }

    internal fun setInterval(interval: Long) {
        // Non-positive values are ignored; a running loop uses the new value from its next
        // reschedule.
        if (interval > 0) {
            reqInterval = interval
        }
    }

    internal fun reqUpdateProgress(interval: Long = -1) {
        // Example: when already looping at 200, a call with 200 or -1 returns, but a call with 500
        // restarts the loop.
        if (reqLooping && (reqInterval == interval || interval < 0)) {
            // 原来就在循环，且当前时间间隔时无更新要求，不做重置
            return
        }
        // Drops the previous loop chain so two chains never run at once.
        updateProgressHandler.removeCallbacksAndMessages(null)
        if (interval > 0) {
            reqInterval = interval
        }
        updateProgressHandler.post(updateProgressRunnable)
        reqLooping = true
        loopReqUpdateProgress()
    }

    private fun loopReqUpdateProgress() {
        if (reqLooping) {
            // Reads reqInterval each time it reschedules, so interval changes apply on the next
            // cycle.
            updateProgressHandler.postDelayed(object : Runnable {
                override fun run() {
                    // Rechecked so a runnable already taken off the queue stops after
                    // abandonUpdateProgress.
                    if (reqLooping) {
                        updateProgressRunnable.run()
                        loopReqUpdateProgress()
                    }
                }
            }, reqInterval)
        }
    }

    internal fun abandonUpdateProgress() {
        if (!reqLooping) {
            return
        }
        reqLooping = false
        updateProgressHandler.removeCallbacksAndMessages(null)
    }

    companion object {

        @JvmStatic
        private val progressUpdateThread = HandlerThread("VideoProgress", Process.THREAD_PRIORITY_BACKGROUND)

        init {
            progressUpdateThread.start()
        }
    }
}
