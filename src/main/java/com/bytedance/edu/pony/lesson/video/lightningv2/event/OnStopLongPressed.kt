package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 停止长按态
 */
class OnStopLongPressed : BaseVideoLayerEvent
