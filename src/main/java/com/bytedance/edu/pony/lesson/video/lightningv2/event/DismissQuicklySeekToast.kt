package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 隐藏快退快退的toast
 */
class DismissQuicklySeekToast : BaseVideoLayerEvent
