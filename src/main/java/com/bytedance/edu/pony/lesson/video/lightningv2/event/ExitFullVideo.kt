package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 退出全屏化视频
 */
class ExitFullVideo(val withAnimation: Boolean = true) : BaseVideoLayerEvent
