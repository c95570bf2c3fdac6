/*
 * Video layer event carrying a single read-only Float speed value.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetVideoSpeed(val speed: Float) : BaseVideoLayerEvent
