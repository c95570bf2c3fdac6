package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 设置解锁提示气泡的文案
 */
class SetBubbleText(val text: String) : BaseVideoLayerEvent
