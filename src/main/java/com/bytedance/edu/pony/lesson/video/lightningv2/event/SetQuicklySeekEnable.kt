/*
 * Video layer event whose only payload is a read-only enable flag.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetQuicklySeekEnable(val enable: Boolean) : BaseVideoLayerEvent
