/*
 * Video layer event carrying a single read-only enable flag, with no behavior of its own.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetProgressBarUpdateEnable constructor(val enable: Boolean) : BaseVideoLayerEvent
