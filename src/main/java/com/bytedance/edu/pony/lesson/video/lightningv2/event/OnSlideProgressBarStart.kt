package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 进度条滑动到某位置
 */
class OnSlideProgressBarStart(val startPosition:Long) : BaseVideoLayerEvent
