package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 当用户手动更改了播放速度
 */
class OnSpeedTextUpdate(val newSpeed: Speed) : BaseVideoLayerEvent
