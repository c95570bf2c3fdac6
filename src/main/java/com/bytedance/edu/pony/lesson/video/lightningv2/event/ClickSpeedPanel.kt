package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 点击1.x倍速
 */
class ClickSpeedPanel : BaseVideoLayerEvent
