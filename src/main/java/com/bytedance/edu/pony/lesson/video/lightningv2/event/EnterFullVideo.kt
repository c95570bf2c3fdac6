package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 全屏化视频
 */
class EnterFullVideo(val withAnimation: Boolean = true) : BaseVideoLayerEvent
