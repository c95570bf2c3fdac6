/*
 * Shows a weak-network toast when buffering lasts too long. Each buffering start schedules two
 * checks that a buffering end cancels. A toast appears on the first stall that reaches 5s, or on
 * the second stall that reaches 3s. It appears at most once until reset, and is hidden 3s after it
 * shows.
 */
package com.bytedance.edu.pony.lesson.video.utils

import android.os.Handler
import android.os.SystemClock
import com.bytedance.edu.pony.video.BufferingEnd
import com.bytedance.edu.pony.video.BufferingStart
import com.bytedance.edu.pony.video.IVideoStatus

object LessonWeakNetToastUtil {
  private var stalledCount = 0
  private val handler = Handler()
  private val showToken = Any()
  private val delayDismissToken = Any()

  /**
   * Once cleared, no further toast shows until reset() sets it again.
   */
  private var showToast = true

  fun reset() {
    handler.removeCallbacksAndMessages(null)
    stalledCount = 0
    showToast = true
  }

  fun handleVideoStatus(videoStatus: IVideoStatus, toastAction: (show: Boolean) -> Unit) {
    if (videoStatus is BufferingStart) {
      // Fires only if this stall lasts 5s, whatever stalledCount is.
      handler.postAtTime({
        handler.removeCallbacksAndMessages(showToken)
        showToast(toastAction)
      }, showToken, SystemClock.uptimeMillis() + 5000)

      // Counts stalls that reach 3s. For example, two stalls of 3.5s each show the toast on the
      // second one.
      handler.postAtTime({
        stalledCount++
        if (stalledCount >= 2) {
          handler.removeCallbacksAndMessages(showToken)
          showToast(toastAction)
        }
      }, showToken, SystemClock.uptimeMillis() + 3000)
    } else if (videoStatus is BufferingEnd) {
      // Cancels both pending checks but keeps stalledCount, so short stalls never count.
      handler.removeCallbacksAndMessages(showToken)
    }
  }

  private fun showToast(toastAction: (show: Boolean) -> Unit) {
    if (!showToast) {
      return
    }

    showToast = false
    toastAction(true)
    // Uses its own token so that a buffering end does not cancel the hide.
    handler.postAtTime({
      toastAction(false)
    }, delayDismissToken, SystemClock.uptimeMillis() + 3000)
  }
}
