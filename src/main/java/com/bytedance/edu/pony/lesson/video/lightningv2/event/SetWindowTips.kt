/*
 * Video layer event carrying a read-only List of WindowTip; an empty list is accepted as it is.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.network.rpc.student.WindowTip

class SetWindowTips(val windowTips: List<WindowTip>) : BaseVideoLayerEvent
