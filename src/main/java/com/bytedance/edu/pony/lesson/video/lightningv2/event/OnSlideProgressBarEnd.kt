package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 进度条滑动完成，从这个地方更新时间
 */
class OnSlideProgressBarEnd(val targetPosition:Long) : BaseVideoLayerEvent
