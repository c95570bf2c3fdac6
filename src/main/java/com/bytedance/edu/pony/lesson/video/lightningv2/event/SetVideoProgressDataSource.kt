/*
 * Video layer event pairing a LessonVideoDataSource with an InitLessonVideoSource; both are
 * required, read-only and fixed when the event is built.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetVideoProgressDataSource(val dataSource: LessonVideoDataSource, val initDataSource: InitLessonVideoSource) : BaseVideoLayerEvent
