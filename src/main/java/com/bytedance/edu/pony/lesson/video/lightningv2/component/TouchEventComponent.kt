/*
 * Every touch first goes through a GestureDetector for taps, and whatever it does not handle is
 * tracked by hand in onTouchEvent. On down, onTouchEvent arms a delayed long-press check on a
 * main-thread handler. On move, it classifies the drag and drives onVerticalSlide. On up or
 * cancel, it clears every pending handler task and ends any quick seek. The enable flags and the
 * full-video flag are fed from processLayerEvent, while the down point and the slide flags are
 * fields reset at each down.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.component

import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.bytedance.edu.pony.lesson.common.utils.volume.systemVolume
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickPause
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickPlay
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DelayEnterFullVideoMode
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DismissBrightnessAndVolume
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DismissQuicklySeekToast
import com.bytedance.edu.pony.lesson.video.lightningv2.event.EnterFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ExitFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ForceDismissVideoToast
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnLongPressed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnStopLongPressed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnVideoDoubleTap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnVideoSingleTap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.QuicklySeek
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDoubleTapEnable
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetLatestVideoSpeed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetQuicklySeekEnable
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoSpeed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowBrightnessAndVolume
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowQuicklySeekToast
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonComponent
import com.bytedance.edu.pony.lesson.video.lightningv2.service.ITouchEventService
import com.bytedance.edu.pony.lesson.video.widgets.SystemControlType
import com.bytedance.edu.pony.utils.system.SystemUtils
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.videoPlayPosition

/**
 * Turns touches on the lesson video into layer events: a single tap shows or hides the controller,
 * a double tap plays or pauses, a long press seeks quickly (left half backward, right half forward
 * at 3x), and a vertical slide sets the brightness (left half) or the volume (right half).
 */
class TouchEventComponent : BaseLessonComponent(), ITouchEventService {

    /**
     * Times are milliseconds for Handler.postDelayed; BACKWARD_STEP is handed to QuicklySeek as it
     * is.
     */
    companion object {
        private const val LONG_PRESS_DELAY = 800L
        private const val BACKWARD_STEP_INTERVAL = 500L
        private const val BACKWARD_STEP = 1500
        private const val FORWARD_SPEED = 3F
    }

    /**
     * Runs the long-press check and the repeating backward seek; all of its tasks are dropped at
     * once with removeCallbacksAndMessages(null).
     */
    private val touchHandler = Handler(Looper.getMainLooper())
    private var isDoubleTapEnable = true
    private var isQuicklySeekEnable = true
    private var isFullVideo = false
    private var isQuicklySeek = false
    private var isForward = false
    /**
     * isSlide is set once the finger leaves the touch slop in any direction, and it makes the
     * long-press check give up; isVerticalSlide also needs a mostly vertical move. Both stay set
     * until the next down.
     */
    private var isSlide = false
    private var isVerticalSlide = false
    private var downX = 0f
    private var downY = 0f
    /**
     * moveY is the y of the last move, so each move changes brightness or volume only by the
     * distance since the previous event.
     */
    private var moveY = 0f

    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    private val gestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                notifyLayerEvent(OnVideoSingleTap())
                if (isFullVideo) {
                    notifyLayerEvent(ExitFullVideo(), DelayEnterFullVideoMode())
                } else {
                    notifyLayerEvent(EnterFullVideo())
                }
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Returning false leaves the double tap unhandled, so onTouchEvent goes on to the
                // manual tracking for that event.
                if (!isDoubleTapEnable) return false
                // The position is read before any event is sent and falls back to 0 when there is
                // no video view; the play state then picks pause or play.
                val position = videoView?.videoPlayPosition ?: 0L
                notifyLayerEvent(OnVideoDoubleTap())
                if (videoView?.isPlaying == true) {
                    notifyLayerEvent(ClickPause(position))
                } else {
                    notifyLayerEvent(ClickPlay(position))
                }
                return true
            }
        })
    }

    private val checkLongPressedRunnable = Runnable {
        // Runs LONG_PRESS_DELAY after down unless removed first; it does nothing if the finger has
        // slid, quick seek is disabled or the video is not playing.
        if (isSlide || !isQuicklySeekEnable || videoView?.isPlaying != true) return@Runnable
        isQuicklySeek = true
        // The side comes from the down point: with a 1080 px wide host the middle is 540, so a
        // press at x = 600 seeks forward and one at x = 300 seeks backward.
        isForward = downX >= lessonLayerHost.width / 2
        notifyLayerEvent(
            DismissBrightnessAndVolume(),
            ShowQuicklySeekToast(isForward),
            OnLongPressed(isForward)
        )
        if (isForward) {
            // A forward seek plays at FORWARD_SPEED instead of stepping.
            notifyLayerEvent(SetVideoSpeed(FORWARD_SPEED))
        } else {
            quicklyBackward()
        }
    }

    /**
     * Sends one backward step now and reposts itself every BACKWARD_STEP_INTERVAL, so it keeps
     * stepping until an up or cancel clears the handler.
     */
    private fun quicklyBackward() {
        notifyLayerEvent(QuicklySeek(false, BACKWARD_STEP))
        touchHandler.postDelayed({ quicklyBackward() }, BACKWARD_STEP_INTERVAL)
    }

    override fun init() {
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        // Only records these flags, and every event, matched or not, gets false back.
        when (event) {
            is SetDoubleTapEnable -> isDoubleTapEnable = event.enable
            is SetQuicklySeekEnable -> isQuicklySeekEnable = event.enable
            is EnterFullVideo -> isFullVideo = true
            is ExitFullVideo -> isFullVideo = false
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When the detector reports the event handled, such as the second down of an enabled
        // double tap, the manual tracking below is skipped for that event.
        if (gestureDetector.onTouchEvent(ev)) {
            return true
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                moveY = ev.y
                isSlide = false
                isVerticalSlide = false
                isQuicklySeek = false
                // Clears tasks left from an earlier gesture before arming the long-press check for
                // this one.
                touchHandler.removeCallbacksAndMessages(null)
                touchHandler.postDelayed(checkLongPressedRunnable, LONG_PRESS_DELAY)
                // Keeps the parent from intercepting the gesture until up or cancel lets go.
                lessonLayerHost.parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = Math.abs(ev.x - downX)
                val deltaY = Math.abs(ev.y - downY)
                // With a touch slop of 16 px, a move of dx 5, dy 20 is a vertical slide. A move of
                // dx 30, dy 20 is only a slide: it cancels the long press through isSlide but
                // changes nothing else.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    isSlide = true
                }
                if (deltaY > touchSlop && deltaX < deltaY) {
                    isVerticalSlide = true
                }
                // A vertical slide cancels the pending long-press check; once quick seek has
                // begun, vertical moves are ignored.
                if (isVerticalSlide && !isQuicklySeek) {
                    touchHandler.removeCallbacksAndMessages(null)
                    onVerticalSlide(ev.y)
                }
                moveY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Stops a pending long-press check and the repeating backward step.
                touchHandler.removeCallbacksAndMessages(null)
                lessonLayerHost.parent?.requestDisallowInterceptTouchEvent(false)
                if (isQuicklySeek) {
                    isQuicklySeek = false
                    // Ends quick seek; SetLatestVideoSpeed follows the SetVideoSpeed that a
                    // forward seek sent.
                    notifyLayerEvent(DismissQuicklySeekToast(), OnStopLongPressed(), SetLatestVideoSpeed())
                }
            }
        }
        return true
    }

    /**
     * Moving up raises the level, moving down lowers it; a slide over the whole height changes it
     * by 1.8 (the level runs from 0 to 1).
     */
    private fun onVerticalSlide(y: Float) {
        val height = lessonLayerHost.height
        // Guards the division below while the host has no height yet.
        if (height <= 0) return
        // With a 1000 px tall host, moving up 100 px gives an offset of 0.18 and a sign of 1, so a
        // brightness of 0.5 becomes 0.68; moving down the same distance gives 0.32.
        val offset = Math.abs(y - moveY) * 1.8f / height
        val sign = if (y > moveY) -1 else 1
        // The side comes from the down point, not the current one, so a slide that crosses the
        // middle keeps its control.
        if (downX < lessonLayerHost.width / 2) {
            val brightness = (SystemUtils.getWindowBrightness(activity) + sign * offset).coerceIn(0f, 1f)
            SystemUtils.setWindowBrightness(activity, brightness)
            notifyLayerEvent(ForceDismissVideoToast(), ShowBrightnessAndVolume(SystemControlType.BRIGHTNESS, brightness))
        } else {
            // A negative systemVolume is first replaced by the level read from the system. The new
            // level is stored back, so the next move builds on it without reading again.
            if (systemVolume < 0) {
                systemVolume = SystemUtils.getSystemVolume()
            }
            val volume = (systemVolume + sign * offset).coerceIn(0f, 1f)
            SystemUtils.setSystemVolume(volume)
            systemVolume = volume
            notifyLayerEvent(ForceDismissVideoToast(), ShowBrightnessAndVolume(SystemControlType.VOLUME, volume))
        }
    }
}
