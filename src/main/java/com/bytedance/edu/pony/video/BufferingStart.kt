package com.bytedance.edu.pony.video

/**
 * 视频缓冲中
 */
class BufferingStart(val reason: Int, val afterFirstFrame: Int, val action: Int) : IVideoStatus()
