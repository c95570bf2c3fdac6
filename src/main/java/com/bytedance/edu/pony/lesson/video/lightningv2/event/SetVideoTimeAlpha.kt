/*
 * Video layer event carrying one read-only Float alpha, with no range check done here.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetVideoTimeAlpha(
    val alpha: Float
): BaseVideoLayerEvent
