/*
 * Declares the controls a video widget exposes: playback commands, duration and position queries,
 * a current-frame bitmap, and register and unregister pairs for status, progress and layer-event
 * listeners. The layer-event pair has empty default bodies, so implementers may leave it out, and
 * each progress-listener registration carries its own interval.
 */
package com.bytedance.edu.pony.lesson.common.video

import android.graphics.Bitmap
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.event.IVideoLayerEventListener

interface IBaseVideoWidget {
    fun play()
    fun pause()
    fun replay()
    fun stop()
    fun seekTo(progress: Long)
    fun release()
    fun getVideoDuration(): Long
    fun getCurrentPlayPosition(): Long

    fun setAutoPlay(isAutoPlay: Boolean)

    fun registerStatusListener(listener: VideoPlayerStatusListener)
    fun unregisterStatusListener(listener: VideoPlayerStatusListener)

    fun isPlaying(): Boolean
    fun registerProgressListener(interval: Long, listener: VideoProgressListener)
    fun unregisterProgressListener(listener: VideoProgressListener)

    fun registerVideoLayerEventListener(listener: IVideoLayerEventListener) {}
    fun unregisterVideoLayerEventListener(listener: IVideoLayerEventListener) {}

    fun getCurrentVideoFrame():Bitmap
}
