/*
 * Immutable event that carries one progress-bar slide update to the video layer's handlers.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/**
 * All three values are read-only and set at construction, so each slide update needs a new
 * instance.
 */
class OnSlidingProgressBar(
    val totalProgress: Long,
    val touchDistance: Int,
    val slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType
) : BaseVideoLayerEvent
