package com.bytedance.edu.pony.video

/**
 * 视频加载状态变化
 */
class LoadState(val state: Int, val commonLoadState: CommonLoadState) : IVideoStatus()
