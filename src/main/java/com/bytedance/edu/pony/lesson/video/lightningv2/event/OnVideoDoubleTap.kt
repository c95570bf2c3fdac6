package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 双击屏幕事件
 */
class OnVideoDoubleTap : BaseVideoLayerEvent
