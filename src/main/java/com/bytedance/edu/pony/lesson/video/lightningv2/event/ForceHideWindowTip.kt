package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 避让情况下强制隐藏所有窗口tip
 */
class ForceHideWindowTip : BaseVideoLayerEvent
