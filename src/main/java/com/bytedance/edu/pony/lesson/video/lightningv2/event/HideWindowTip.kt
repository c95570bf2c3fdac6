package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 隐藏tip
 */
class HideWindowTip : BaseVideoLayerEvent
