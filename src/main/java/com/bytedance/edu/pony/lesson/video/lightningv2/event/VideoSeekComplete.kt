/*
 * Video layer event carrying one read-only Long, seekPos.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class VideoSeekComplete(val seekPos: Long) : BaseVideoLayerEvent
