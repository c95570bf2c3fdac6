package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 播放指令
 */
class ClickPlay(val currentPosition: Long) : BaseVideoLayerEvent
