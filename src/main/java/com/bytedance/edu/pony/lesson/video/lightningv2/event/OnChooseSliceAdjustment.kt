package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.network.rpc.student.WindowTip

/***
 * Slice选中辅助
 */
class OnChooseSliceAdjustment(val elementData: MainElementData, val progress: Long, val windowTip: WindowTip) : BaseVideoLayerEvent
