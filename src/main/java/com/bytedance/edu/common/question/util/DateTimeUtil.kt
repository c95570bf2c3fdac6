/*
 * Formats a millisecond duration as whole seconds followed by a closing quote mark.
 */
package com.bytedance.edu.common.question.util

object DateTimeUtil {

  fun getSmartDisplayDuration(durationMs: Int): String {
    // A negative duration gives an empty string. For example, 5000 gives "05”" and 125000 gives
    // "125”".
    if (durationMs< 0) {
      return ""
    }
    val x = durationMs / 1000
    val second = x % 60
    val minutes = x / 60
    val minute = minutes % 60
    val hour = minutes / 60
    return buildDisplayDigit(x.toInt()) + "”"
  }

  private fun buildDisplayDigit(digit: Int): String {
    if (digit < 10) {
      return "0$digit"
    }
    return digit.toString()
  }
}
