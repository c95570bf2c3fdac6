package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 暂停指令
 */
class ClickPause(val currentPosition: Long) : BaseVideoLayerEvent
