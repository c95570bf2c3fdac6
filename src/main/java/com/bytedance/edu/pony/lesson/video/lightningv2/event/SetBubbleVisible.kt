package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 *分享提示是否可见
 */
class SetBubbleVisible(val visible: Boolean, val leftMargin: Int = -1) : BaseVideoLayerEvent
