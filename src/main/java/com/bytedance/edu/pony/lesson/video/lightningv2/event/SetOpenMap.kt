package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 打开地图
 */
class SetOpenMap(val openMapBlock: () -> Unit) : BaseVideoLayerEvent
