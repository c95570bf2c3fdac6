package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 消失屏幕亮度和音量的Toast
 */
class DismissBrightnessAndVolume : BaseVideoLayerEvent
