package com.bytedance.edu.pony.video

/**
 * 视频缓冲完了
 */
class BufferingEnd : IVideoStatus()
