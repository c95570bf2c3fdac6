package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 隐藏追问功能的区域
 */
class HideQAComponents : BaseVideoLayerEvent
