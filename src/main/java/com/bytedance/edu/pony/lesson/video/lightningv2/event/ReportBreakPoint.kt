package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 上报播放进度
 */
class ReportBreakPoint(val progress: Long) : BaseVideoLayerEvent
