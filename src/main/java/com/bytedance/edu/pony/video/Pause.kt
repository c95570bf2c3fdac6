package com.bytedance.edu.pony.video

/**
 * 视频暂停播放
 */
class Pause : IVideoStatus()
