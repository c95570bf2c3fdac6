package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 释放一些单次使用的东西
 */
class ReleaseAnything : BaseVideoLayerEvent
