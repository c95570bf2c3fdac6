package com.bytedance.edu.pony.video

/**
 * 视频开始播放
 */
class Play : IVideoStatus()
