/*
 * Lesson video widget that hands playback and listener calls to the wrapped videoView. While
 * didVideoModelPlayed returns false, status and progress listeners are kept in local lists instead
 * of being registered. Once it returns true, they go straight to the videoView. A subclass must
 * call registerPreviousListeners once the model has played, or the buffered listeners never reach
 * the player. Most playback calls pass straight through, but seekTo and play check for completion
 * first.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import com.bytedance.edu.pony.lesson.common.video.IBaseVideoWidget
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.video.VideoLayout
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.currentVideoFrame
import com.bytedance.edu.pony.video.event.IVideoLayerEventListener
import com.bytedance.edu.pony.video.videoDuration
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.isCompleted
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.edu.pony.video.registerVideoProgressListener
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.release
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.edu.pony.video.setAutoPlay
import com.bytedance.edu.pony.video.stop
import com.bytedance.edu.pony.video.unregisterVideoProgressListener
import com.bytedance.edu.pony.video.unregisterVideoStateListener

abstract class BaseLessonVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoLayout(context, attrs, defStyleAttr), IBaseVideoWidget {

    val videoStatusListeners: ArrayList<VideoPlayerStatusListener> = ArrayList()
    /**
     * Each entry keeps the listener's interval with it, so the later registration uses the same
     * interval it was given.
     */
    val videoProgressListeners: ArrayList<Pair<Long, VideoProgressListener>> = ArrayList()
    /**
     * Resolved once at construction; the cast fails there unless the found activity is a
     * ComponentActivity.
     */
    var activity: ComponentActivity = context.findActivity() as ComponentActivity

    abstract fun didVideoModelPlayed(): Boolean

    // Attaches the listeners collected before the video model started playing
    fun registerPreviousListeners() {
        if (videoStatusListeners.isNotEmpty()) {
            videoStatusListeners.forEach { videoView.registerVideoStateListener(it) }
        }
        if (videoProgressListeners.isNotEmpty()) {
            videoProgressListeners.forEach { videoView.registerVideoProgressListener(it.first, it.second) }
        }
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        videoView.setAutoPlay(isAutoPlay)
    }

    override fun registerStatusListener(listener: VideoPlayerStatusListener) {
        // Before the model has played, listeners are only buffered; after that, registration goes
        // directly to the videoView.
        if (!didVideoModelPlayed()) {
            videoStatusListeners.add(listener)
        } else {
            videoView.registerVideoStateListener(listener)
        }
    }

    override fun unregisterStatusListener(listener: VideoPlayerStatusListener) {
        // Before playback, removal only affects the buffer; a listener already handed to the
        // videoView stays registered there until the played branch runs.
        if (!didVideoModelPlayed()) {
            videoStatusListeners.remove(listener)
        } else {
            videoView.unregisterVideoStateListener(listener)
        }
    }

    override fun registerProgressListener(interval: Long, listener: VideoProgressListener) {
        if (!didVideoModelPlayed()) {
            videoProgressListeners.add(Pair(interval, listener))
        } else {
            videoView.registerVideoProgressListener(interval, listener)
        }
    }

    override fun unregisterProgressListener(listener: VideoProgressListener) {
        if (!didVideoModelPlayed()) {
            // Matching is on the listener alone, whatever its interval; only the first matching
            // pair is removed.
            val pairValue = videoProgressListeners.find { it.second == listener }
            if (pairValue != null) {
                videoProgressListeners.remove(pairValue)
            }
        } else {
            videoView.unregisterVideoProgressListener(listener)
        }
    }

    override fun registerVideoLayerEventListener(listener: IVideoLayerEventListener) {
        super<VideoLayout>.registerVideoLayerEventListener(listener)
    }

    override fun unregisterVideoLayerEventListener(listener: IVideoLayerEventListener) {
        super<VideoLayout>.unregisterVideoLayerEventListener(listener)
    }

    override fun seekTo(progress: Long) {
        // A completed video is started again before seeking, so seeking after the end resumes
        // playback from the new position.
        if (videoView.isCompleted) {
            videoView.play()
        }
        videoView.seekTo(progress)
    }

    override fun isPlaying(): Boolean {
        return videoView.isPlaying
    }

    override fun play() {
        // 如果没播完才调用播放
        if (!videoView.isCompleted) {
            videoView.play()
        }
    }

    override fun replay() {
        // Seeks to the start and plays without checking completion, unlike play.
        videoView.seekTo(0)
        videoView.play()
    }

    override fun getCurrentPlayPosition(): Long = videoView.videoPlayPosition

    override fun getVideoDuration(): Long = videoView.videoDuration

    /**
     * Throws a NullPointerException if the videoView has no current frame.
     */
    override fun getCurrentVideoFrame(): Bitmap = videoView.currentVideoFrame!!

    override fun pause() {
        videoView.pause()
    }

    override fun stop() {
        videoView.stop()
    }

    override fun release() {
        videoView.release()
    }
}
