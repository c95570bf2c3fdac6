package com.bytedance.edu.pony.video

/**
 * 视频播放源释放
 */
class Release : IVideoStatus()
