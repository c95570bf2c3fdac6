/*
 * Measures download speed by sampling received bytes once a second. startListen records a baseline
 * and schedules the runnable. Each run computes bytes per second since the previous sample,
 * reports it, stores the new baseline and reschedules itself. stopListen cancels pending runs,
 * stops the loop and swaps in a no-op callback.
 */
package com.bytedance.edu.pony.lesson.video.utils

import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.SystemClock

class NetworkSpeedUtils(val context: Context) {
  private var lastTotalRxBytes = 0L
  private var lastTimeStamp = 0L

  private val handler = Handler()

  private var looping = false
  private val runnable = object : Runnable {
    override fun run() {
      // A run that still executes after stopListen exits here and does not reschedule.
      if (!looping) {
        return
      }

      getNetworkSpeed()
    }
  }
  private var speedCallback: (speed: Long) -> Unit = { /* nothing */ }

  fun startListen(callback: (speed: Long) -> Unit) {
    lastTotalRxBytes = getTotalRxBytes()
    lastTimeStamp = SystemClock.elapsedRealtime()
    handler.postDelayed(runnable, 1000)
    looping = true

    speedCallback = callback
  }

  fun stopListen() {
    handler.removeCallbacksAndMessages(null)
    looping = false
    speedCallback = { /* nothing */ }
  }

  private fun getNetworkSpeed() {
    val totalRxBytes = getTotalRxBytes()
    val current = SystemClock.elapsedRealtime()
    // Bytes received divided by elapsed milliseconds, scaled to seconds. For example, 51200 bytes
    // over 1000ms gives 51200 B/s.
    val speed = (totalRxBytes - lastTotalRxBytes) * 1000 / (current - lastTimeStamp)
    speedCallback(speed)
    lastTimeStamp = current
    lastTotalRxBytes = totalRxBytes
    handler.postDelayed(runnable, 1000)
  }

  private fun getTotalRxBytes(): Long {
    // Returns 0 if per-app stats are unsupported; otherwise returns the device-wide received
    // total.
    return if (TrafficStats.getUidRxBytes(context.applicationInfo.uid) == TrafficStats.UNSUPPORTED.toLong()) {
      0L
    } else {
      (TrafficStats.getTotalRxBytes())
    }
  }
}
