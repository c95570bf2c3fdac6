package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/**
 * 视频播放完成
 */
class VideoComplete(val isSlideToComplete: Boolean = false, val isPlayToEnd: Boolean = true) : BaseVideoLayerEvent
