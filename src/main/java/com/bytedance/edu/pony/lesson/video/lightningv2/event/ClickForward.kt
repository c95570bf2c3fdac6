package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 点击视频快进按钮
 */
class ClickForward(val beforePosition: Long) : BaseVideoLayerEvent
