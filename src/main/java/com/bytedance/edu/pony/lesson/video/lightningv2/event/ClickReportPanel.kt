package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 点击举报
 */
class ClickReportPanel : BaseVideoLayerEvent
