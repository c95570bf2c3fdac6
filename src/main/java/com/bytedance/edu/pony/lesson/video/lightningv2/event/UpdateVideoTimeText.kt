/*
 * Video layer event carrying two read-only Ints, progress and touchDistance.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class UpdateVideoTimeText(val progress: Int, val touchDistance: Int) : BaseVideoLayerEvent
