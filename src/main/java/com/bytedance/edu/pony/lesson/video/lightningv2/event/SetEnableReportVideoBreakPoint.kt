package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 是否上报视频断点
 */
class SetEnableReportVideoBreakPoint(val enable:Boolean) : BaseVideoLayerEvent
