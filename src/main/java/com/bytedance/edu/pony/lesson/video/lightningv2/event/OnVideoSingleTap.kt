package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 单击事件
 */
class OnVideoSingleTap : BaseVideoLayerEvent
