package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 是否启用双击功能
 */
class SetDoubleTapEnable(val enable: Boolean) : BaseVideoLayerEvent
