package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 清除一些需要并行显示的组件
 */
class ClearParallelComponents : BaseVideoLayerEvent
