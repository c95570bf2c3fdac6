/*
 * Samples the received-byte counter once a second on a Handler and reports the rate in bytes per
 * second to a callback, from startListen until stopListen.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.utils

import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.SystemClock

/**
 *  @Description 网速测试工具
 *
 */
class NetworkSpeedUtils(val context: Context) {
    private var lastTotalRxBytes = 0L
    private var lastTimeStamp = 0L
    private val handler = Handler()

    private val runnable = Runnable {
        if (!looping) return@Runnable
        getNetworkSpeed()
    }

    private fun getNetworkSpeed() {
        val nowTotalRxBytes = getTotalRxBytes()
        val nowTimeStamp = SystemClock.elapsedRealtime()
        // Bytes received since the last sample, times 1000, divided by the elapsed milliseconds:
        // 512000 bytes over 1000 ms gives 512000.
        val speed =
            (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp)//毫秒转换
        speedCallback.invoke(speed)
        lastTimeStamp = nowTimeStamp
        lastTotalRxBytes = nowTotalRxBytes
        handler.postDelayed(runnable, 1000) //延迟一秒，再次启动定时任务
    }

    private fun getTotalRxBytes(): Long {
        // The per-uid counter is checked only for support, and the value returned is the
        // device-wide total, or 0 when unsupported.
        return if (TrafficStats.getUidRxBytes(context.applicationInfo.uid) == TrafficStats.UNSUPPORTED.toLong()) 0 else TrafficStats.getTotalRxBytes()
    }

    private var speedCallback: (Long) -> Unit = {}

    // 是否在进行网速监听
    private var looping = false

    /**
     * Takes a fresh baseline so the first report covers only the first second.
     */
    fun startListen(callback: (Long) -> Unit) {
        lastTotalRxBytes = getTotalRxBytes()
        lastTimeStamp = SystemClock.elapsedRealtime()
        handler.postDelayed(runnable, 1000) //延迟一秒，再次启动定时任务
        looping = true
        speedCallback = callback
    }

    fun stopListen() {
        // A null token removes every pending runnable, which ends the loop.
        handler.removeCallbacksAndMessages(null)
        looping = false
        speedCallback = {}
    }
}
