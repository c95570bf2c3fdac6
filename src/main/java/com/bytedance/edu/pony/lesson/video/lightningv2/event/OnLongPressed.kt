package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 是否处于长按态
 */
class OnLongPressed(val isForward: Boolean) : BaseVideoLayerEvent
