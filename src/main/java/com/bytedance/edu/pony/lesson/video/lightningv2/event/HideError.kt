package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * Controller 隐藏错误控件
 */
class HideError : BaseVideoLayerEvent
