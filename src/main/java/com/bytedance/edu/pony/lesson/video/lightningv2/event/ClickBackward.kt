package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 点击视频倒退按钮
 */
class ClickBackward(val beforePosition: Long) : BaseVideoLayerEvent
