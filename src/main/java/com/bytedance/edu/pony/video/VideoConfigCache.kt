package com.bytedance.edu.pony.video

/**
 * 视频配置缓存
 * @property speed Float
 * @property mute Boolean
 * @property seekTo Long
 * @property loop Boolean
 * @property isAutoPlay Boolean
 * @property videoStatusListeners ArrayList<VideoPlayerStatusListener>
 */
class VideoConfigCache {
    var speed: Float = -1f
    var mute: Boolean = false
    var seekTo: Long = -1
    var loop: Boolean = false
    var isAutoPlay: Boolean = true
    var videoStatusListeners: ArrayList<VideoPlayerStatusListener> = ArrayList()
    var videoProgressListeners: ArrayList<VideoProgressListener> = ArrayList()
    /**
     * Interval keyed by listener; cleared together with the listener list.
     */
    var videoProgressIntervalMap: HashMap<VideoProgressListener, Long> = HashMap()
    var volume: Float = -1f

    /**
     * Only the listener collections are emptied; speed, mute, seekTo, loop, volume and autoplay
     * keep their current values.
     */
    fun clear() {
        videoStatusListeners.clear()
        videoProgressListeners.clear()
        videoProgressIntervalMap.clear()
    }
}
