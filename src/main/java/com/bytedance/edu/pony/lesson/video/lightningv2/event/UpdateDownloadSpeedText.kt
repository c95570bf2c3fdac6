/*
 * Video layer event carrying one read-only Long speed, with no unit stated in this class.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class UpdateDownloadSpeedText(val speed: Long) : BaseVideoLayerEvent
