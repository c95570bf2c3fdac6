package com.bytedance.edu.pony.video

/**
 * 视频播放缓存
 */
class VideoCacheHit(val cacheSize: Long) : IVideoStatus()
