package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.network.rpc.student.BugItem

/***
 * 上报bug给组件
 */
class ReportBugs(val bugs: List<BugItem>) : BaseVideoLayerEvent
