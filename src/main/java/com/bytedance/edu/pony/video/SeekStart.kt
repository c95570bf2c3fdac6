package com.bytedance.edu.pony.video

/**
 * 视频拖动开始
 */
class SeekStart : IVideoStatus()
