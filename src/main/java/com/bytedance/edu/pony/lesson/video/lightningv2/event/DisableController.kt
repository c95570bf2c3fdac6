package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 禁用controller功能，不再接受用户交互
 */
class DisableController : BaseVideoLayerEvent
