/*
 * Flags a call as a fast click when it comes within interval milliseconds of the previous call,
 * and every call records the current time.
 */
package com.bytedance.edu.pony.utils

import kotlin.math.abs

object FastClickUtil {
  private var time = 0L

  fun isFastClick(interval:Long = 500) : Boolean{
    val preTime = time
    time = System.currentTimeMillis()
    return abs(preTime - time) <= interval
  }
}
