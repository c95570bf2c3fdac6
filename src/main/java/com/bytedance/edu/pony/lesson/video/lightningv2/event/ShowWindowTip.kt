/*
 * Video layer event carrying one WindowTip, read-only and required at construction.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.network.rpc.student.WindowTip

class ShowWindowTip(val windowTip: WindowTip) : BaseVideoLayerEvent
