/*
 * Shows a weak-network toast based on buffering events, at most once until reset is called. Each
 * BufferingStart posts two callbacks under showToken. The 5 s callback shows the toast. The 3 s
 * callback counts a stall and shows the toast once two stalls have reached 3 s. BufferingEnd
 * cancels whichever of these is still pending. The hide callback uses its own token, so
 * BufferingEnd never cancels it.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.os.Handler
import android.os.SystemClock
import com.bytedance.edu.pony.video.BufferingEnd
import com.bytedance.edu.pony.video.BufferingStart
import com.bytedance.edu.pony.video.IVideoStatus

object LessonWeakNetToastUtil {

    private val handler = Handler()
    private val showToken = Any()
    private val delayDismissToken = Any()

    /**
     * A one-shot guard: showToast sets it to false and only reset sets it back to true.
     */
    private var showToast = true

    /**
     * Counts the buffering periods that lasted 3 s; BufferingEnd keeps it and only reset clears
     * it.
     */
    private var stalledCount = 0

    fun showToast(toastAction : (Boolean) -> Unit) {
        if (!showToast) return
        showToast = false
        toastAction.invoke(true)
        // Hides the toast 3 s later under delayDismissToken, so removing showToken callbacks
        // leaves this one in place.
        handler.postAtTime({
            toastAction.invoke(false)
        }, delayDismissToken, SystemClock.uptimeMillis() + 3000)
    }

    fun handleVideoStatus(videoStatus: IVideoStatus, toastAction : (Boolean) -> Unit) {
        if (videoStatus is BufferingStart) {
            handler.postAtTime({
                // Removes the other callback still pending under showToken.
                handler.removeCallbacksAndMessages(showToken)
                showToast(toastAction)
            }, showToken, SystemClock.uptimeMillis() + 5000)
            handler.postAtTime({
                // The first 3 s stall sets the count to 1 and leaves the toast to the 5 s
                // callback; a second 3 s stall sets it to 2 and shows the toast right away.
                stalledCount++
                if (stalledCount >= 2) {
                    handler.removeCallbacksAndMessages(showToken)
                    showToast(toastAction)
                }
            }, showToken, SystemClock.uptimeMillis() + 3000)
        } else if (videoStatus is BufferingEnd) {
            handler.removeCallbacksAndMessages(showToken)
        }
    }

    fun reset() {
        // A null token removes every callback, including a pending hide, so a toast already on
        // screen gets no false callback.
        handler.removeCallbacksAndMessages(null)
        stalledCount = 0
        showToast = true
    }
}
