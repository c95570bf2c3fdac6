package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 是否处于快进后倒退态
 */
class QuicklySeek(val isForward: Boolean, val seekDuration: Int) : BaseVideoLayerEvent
