package com.bytedance.edu.pony.video

/**
 * 视频拖动完成
 */
class SeekComplete(val isSuccess: Boolean) : IVideoStatus()
