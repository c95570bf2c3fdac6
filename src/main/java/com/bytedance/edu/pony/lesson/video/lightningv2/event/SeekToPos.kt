package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 快进到某个位置
 */
class SeekToPos(val targetPos: Long) : BaseVideoLayerEvent
