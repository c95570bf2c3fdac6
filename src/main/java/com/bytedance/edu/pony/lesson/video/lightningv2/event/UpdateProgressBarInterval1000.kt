/*
 * Video layer event with one read-only Long progress, shaped like UpdateProgressBarInterval100 and
 * told apart from it only by type.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class UpdateProgressBarInterval1000(val progress: Long) : BaseVideoLayerEvent
