/*
 * Video layer event carrying one read-only Long, videoDuration.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetVideoProgressDuration(val videoDuration: Long) : BaseVideoLayerEvent
