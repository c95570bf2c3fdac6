package com.bytedance.edu.pony.video

/**
 * 视频播完
 */
class Complete : IVideoStatus() {
    /** What the player adds about how the video came to its end (e.g. a seek to the end). */
    var payload: Any? = null
}
