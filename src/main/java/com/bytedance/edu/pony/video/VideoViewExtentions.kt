/*
 * Gives SimpleVideoView a playback API through extension functions and properties that forward
 * each call to the controller returned by obtainVideoController(). Every member first passes its
 * receiver and arguments to PatchProxy.proxy, and returns early when the result reports
 * isSupported; getters then return the patched value cast to their own type. Without a controller,
 * setters and listener changes are stored in getVideoConfigCache(), while getters fall back to
 * defaults such as 0, false, null or an empty collection. The resolution and playback-state
 * members reach past the controller to its media player, and they take effect only when that
 * player is a TTVideoEngineImpl.
 */
package com.bytedance.edu.pony.video

import android.graphics.Bitmap
import com.bytedance.edu.pony.video.controller.VideoController
import com.bytedance.edu.pony.video.mediaplayer.impl.TTVideoEngineImpl
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.ttvideoengine.Resolution

// Hotfix redirect checked at the start of every function below
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Without a controller, play is not stored in the config cache the way the setters below are, so
 * the call has no effect.
 */
public fun SimpleVideoView.play() {
    // Arguments go to PatchProxy in an array with the receiver first; when the result reports
    // isSupported, the whole body is skipped.
    if (PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13459).isSupported) {
        return
    }
    obtainVideoController()?.play() ?: return
}

public fun SimpleVideoView.pause() {
    if (PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13466).isSupported) {
        return
    }
    obtainVideoController()?.pause() ?: return
}

public fun SimpleVideoView.stop() {
    if (PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13448).isSupported) {
        return
    }
    // A missing controller makes stop a no-op, as with play and pause.
    obtainVideoController()?.stop() ?: return
}

public val SimpleVideoView.videoPlayPosition: Long
    get() {
        // Getters use the same check, but they return the patched value taken from result, cast to
        // the property's type.
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13467)
        if (patchedResult.isSupported) {
            return patchedResult.result as Long
        }
        // Negative positions are clamped, so a controller reporting -1 gives 0, and a missing
        // controller also gives 0.
        return Math.max(obtainVideoController()?.getPlayPosition() ?: 0L, 0L)
    }

public val SimpleVideoView.videoDuration: Long
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13440)
        if (patchedResult.isSupported) {
            return patchedResult.result as Long
        }
        // Unlike videoPlayPosition, this value is not clamped, so a negative duration from the
        // controller passes through.
        return obtainVideoController()?.getVideoDuration() ?: 0L
    }

public val SimpleVideoView.currentVideoFrame: Bitmap?
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13454)
        if (patchedResult.isSupported) {
            return patchedResult.result as Bitmap?
        }
        // With no controller, or no frame from it, the result is null.
        return obtainVideoController()?.getCurrentVideoFrame() ?: return null
    }

public val SimpleVideoView.isPlaying: Boolean
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13464)
        if (patchedResult.isSupported) {
            return patchedResult.result as Boolean
        }
        return obtainVideoController()?.isPlaying() ?: return false
    }

public val SimpleVideoView.isCompleted: Boolean
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13462)
        if (patchedResult.isSupported) {
            return patchedResult.result as Boolean
        }
        return obtainVideoController()?.isCompleted() ?: return false
    }


public fun SimpleVideoView.setAutoPlay(isAutoPlay: Boolean) {
    // The Boolean is handed to PatchProxy as a Byte, 1 for true and 0 for false, as the other
    // Boolean setters also do.
    if (PatchProxy.proxy(arrayOf<Any?>(this, if (isAutoPlay) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 13443).isSupported) {
        return
    }
    // The cache branch runs whenever the left side is null, including when there is no controller;
    // the value is then kept in getVideoConfigCache() instead of being applied.
    obtainVideoController()?.setAutoPlay(isAutoPlay) ?: getVideoConfigCache().run { this.isAutoPlay = isAutoPlay }
}

public fun SimpleVideoView.registerVideoStateListener(listener: VideoPlayerStatusListener) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, listener), null, changeQuickRedirect, true, 13457).isSupported) {
        return
    }
    // With no controller, the listener is queued in the cache's videoStatusListeners list rather
    // than being registered.
    obtainVideoController()?.registerVideoStateListener(listener)
            ?: getVideoConfigCache().videoStatusListeners.add(listener)
}


public fun SimpleVideoView.unregisterVideoStateListener(listener: VideoPlayerStatusListener) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, listener), null, changeQuickRedirect, true, 13460).isSupported) {
        return
    }
    // The cache fallback removes the listener from the queued list, so a listener queued before
    // the controller exists can still be withdrawn.
    obtainVideoController()?.unregisterVideoStateListener(listener)
            ?: getVideoConfigCache().videoStatusListeners.remove(listener)
}

public val SimpleVideoView.videoStateListeners: List<VideoPlayerStatusListener>
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13446)
        if (patchedResult.isSupported) {
            return patchedResult.result as List<VideoPlayerStatusListener>
        }
        // Without a controller this list is empty, even if listeners were queued in
        // getVideoConfigCache().
        return obtainVideoController()?.getVideoStateListeners() ?: emptyList()
    }
public fun SimpleVideoView.clearVideoStateListener() {
    if (PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13455).isSupported) {
        return
    }
    // Clearing without a controller empties only the queued listeners kept in the cache.
    obtainVideoController()?.clearVideoStateListener() ?: getVideoConfigCache().videoStatusListeners.clear()
}


/**
 * The interval defaults to -1L when the caller leaves it out, and that value is passed on or
 * stored as given.
 */
public fun SimpleVideoView.registerVideoProgressListener(interval: Long = -1L, listener: VideoProgressListener) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, interval, listener), null, changeQuickRedirect, true, 13444).isSupported) {
        return
    }
    obtainVideoController()?.registerVideoProgressListener(interval, listener) ?: run {
        getVideoConfigCache().videoProgressListeners.add(listener)
        // Intervals are kept in a map keyed by listener, so registering the same listener again
        // replaces its stored interval.
        getVideoConfigCache().videoProgressIntervalMap[listener] = interval
    }
}

public fun SimpleVideoView.unregisterVideoProgressListener(listener: VideoProgressListener) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, listener), null, changeQuickRedirect, true, 13458).isSupported) {
        return
    }
    obtainVideoController()?.unregisterVideoProgressListener(listener) ?: run {
        // Both the listener collection and the interval map are updated, which keeps the two in
        // step for the same listener.
        getVideoConfigCache().videoProgressListeners.remove(listener)
        getVideoConfigCache().videoProgressIntervalMap.remove(listener)
    }
}

public fun SimpleVideoView.clearVideoProgressListener() {
    if (PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13468).isSupported) {
        return
    }
    obtainVideoController()?.clearVideoProgressListener() ?: run {
        getVideoConfigCache().videoProgressListeners.clear()
        getVideoConfigCache().videoProgressIntervalMap.clear()
    }
}


public fun SimpleVideoView.setSpeed(speed: Float) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, speed), null, changeQuickRedirect, true, 13469).isSupported) {
        return
    }
    // Speed, mute, volume, seek position and loop all follow one pattern: they are applied to the
    // controller when it exists, otherwise written to the matching cache field.
    obtainVideoController()?.setSpeed(speed) ?: getVideoConfigCache().run { this.speed = speed }
}

public fun SimpleVideoView.setMute(isMute: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, if (isMute) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 13441).isSupported) {
        return
    }
    obtainVideoController()?.setMute(isMute) ?: getVideoConfigCache().run { this.mute = isMute }
}

public fun SimpleVideoView.setVolume(volume: Float) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, volume), null, changeQuickRedirect, true, 13452).isSupported) {
        return
    }
    obtainVideoController()?.setVolume(volume) ?: getVideoConfigCache().run { this.volume = volume }
}

public fun SimpleVideoView.getVolume(): Float {
    val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13465)
    if (patchedResult.isSupported) {
        return patchedResult.result as Float
    }
    // Without a controller this returns 0.0f, even if setVolume has already stored a volume in the
    // cache.
    return obtainVideoController()?.getVolume() ?: 0.0f
}

public fun SimpleVideoView.seekTo(position: Long) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, position), null, changeQuickRedirect, true, 13442).isSupported) {
        return
    }
    // Without a controller, the target position is kept in the cache's seekTo field.
    obtainVideoController()?.seekTo(position) ?: getVideoConfigCache().run { this.seekTo = position }
}

public fun SimpleVideoView.setLoop(loop: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, if (loop) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 13450).isSupported) {
        return
    }
    obtainVideoController()?.setLoop(loop) ?: getVideoConfigCache().run { this.loop = loop }
}

public fun SimpleVideoView.updateVideoLayout(layoutParams: VideoLayoutParams) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, layoutParams), null, changeQuickRedirect, true, 13453).isSupported) {
        return
    }
    // There is no cache fallback here, so layout parameters given before a controller exists are
    // not kept.
    obtainVideoController()?.updateVideoLayoutParams(layoutParams)
}

public fun SimpleVideoView.release() {
    if (PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13456).isSupported) {
        return
    }
    // With no controller, release does nothing.
    obtainVideoController()?.release()
}

/**
 * The JvmName annotations on this property and the ones below give Java callers getter names with
 * the TTVideoEngine prefix.
 */
@get:JvmName("getTTVideoEngineSupportResolutions")
public val SimpleVideoView.ttVideoEngineSupportResolutions: Array<out Resolution>
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13461)
        if (patchedResult.isSupported) {
            return patchedResult.result as Array<out Resolution>
        }
        var result: Array<out Resolution> = emptyArray()
        (obtainVideoController()?.getMediaPlayer() as? TTVideoEngineImpl)?.getSupportedResolutions()?.run { result = this }
        return result
    }

@get:JvmName("getTTVideoEngineResolution")
public val SimpleVideoView.ttVideoEngineResolution: Resolution
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13449)
        if (patchedResult.isSupported) {
            return patchedResult.result as Resolution
        }
        var result: Resolution = Resolution.Standard
        (obtainVideoController()?.getMediaPlayer() as? TTVideoEngineImpl)?.getVideoResolution()?.let { result = it }
        return result
    }

/**
 * params defaults to an empty map; the call is dropped when there is no controller or when the
 * player is another type.
 */
public fun SimpleVideoView.setTTVideoEngineResolution(resolution: Resolution, params: Map<Int, String> = mapOf()) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, resolution, params), null, changeQuickRedirect, true, 13447).isSupported) {
        return
    }
    (obtainVideoController()?.getMediaPlayer() as? TTVideoEngineImpl)?.setVideoResolution(resolution, params)
}

@get:JvmName("getTTVideoEnginePlaybackState")
public val SimpleVideoView.ttVideoEnginePlaybackState: Int
    get() {
        val patchedResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 13445)
        if (patchedResult.isSupported) {
            return patchedResult.result as Int
        }
        // 0 is returned when no TTVideoEngineImpl player is reachable.
        return (obtainVideoController()?.getMediaPlayer() as? TTVideoEngineImpl)?.getPlaybackState() ?: 0
    }
