package com.bytedance.edu.pony.video

/**
 * 视频播放状态的基类，各状态（[Play]、[Pause]、[Error] 等）由播放器经 [VideoPlayerStatusListener] 分发
 */
abstract class IVideoStatus {
    override fun toString(): String = javaClass.simpleName
}
