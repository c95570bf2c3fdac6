package com.bytedance.edu.pony.video

/**
 * 视频完全停止播放
 */
class Stop : IVideoStatus()
