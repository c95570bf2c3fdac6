package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 给予一个播放器的实例
 */
class SetGetPlayerProvider(val provider:() -> ILessonPlayer?) : BaseVideoLayerEvent
