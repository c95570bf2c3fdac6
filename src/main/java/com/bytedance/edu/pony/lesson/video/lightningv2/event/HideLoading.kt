package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 隐藏加载
 */
class HideLoading : BaseVideoLayerEvent
