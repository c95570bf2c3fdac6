package com.bytedance.edu.pony.video

/**
 * 视频缓冲中
 */
class BufferingUpdate(val progress: Int) : IVideoStatus()
