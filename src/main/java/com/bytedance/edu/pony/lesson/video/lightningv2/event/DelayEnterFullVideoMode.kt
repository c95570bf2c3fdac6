package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 延时进入全屏模式
 */
class DelayEnterFullVideoMode : BaseVideoLayerEvent
