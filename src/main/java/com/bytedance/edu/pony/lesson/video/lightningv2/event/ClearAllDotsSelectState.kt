package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 清除所有追问选中态
 */
class ClearAllDotsSelectState : BaseVideoLayerEvent
