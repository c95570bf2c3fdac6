/*
 * Video layer event carrying a single read-only Long progress value.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class TryUpdateProgressBar(
    val progress: Long
) : BaseVideoLayerEvent
