/*
 * Measures frame rate by re-posting itself as a Choreographer frame callback every frame and
 * counting frames over windows of at least 300 ms. fps keeps the last computed value.
 */
package com.bytedance.edu.pony.debug.util

import android.view.Choreographer

import java.util.concurrent.TimeUnit

/**
 * @description FPS监控
 */
object DebugFpsMonitor: Choreographer.FrameCallback {

    private var mLastFrameStartTime: Long = 0
    private const val internal = 300
    private var mFrameRendered = 0
    private val mChoreographer: Choreographer = Choreographer.getInstance()
    var fps = 0

    init {
        mChoreographer.postFrameCallback(this)
    }

    override fun doFrame(frameTimeNanos: Long) {
        val curTime = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos)
        // The first frame only opens the window and is not counted.
        if (mLastFrameStartTime <= 0) {
            mLastFrameStartTime = curTime
        } else {
            val time = curTime - mLastFrameStartTime
            ++mFrameRendered
            // Example: 20 frames over 320 ms gives 20*1000/320 = 62 in integer division, after
            // which the window restarts at this frame.
            if (time >= internal) {
                // 获取1000ms渲染的帧数，也就是1秒内产生的帧数fps
                fps = (mFrameRendered * 1000 / time).toInt()

                mLastFrameStartTime = curTime
                mFrameRendered = 0
            }
        }
        // A posted frame callback fires only once, so it must be re-posted to keep sampling.
        mChoreographer.postFrameCallback(this)
    }

}
