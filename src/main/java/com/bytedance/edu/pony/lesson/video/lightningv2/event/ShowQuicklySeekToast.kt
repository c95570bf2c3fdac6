/*
 * Video layer event whose only payload is the read-only Boolean isForward.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class ShowQuicklySeekToast(val isForward: Boolean) : BaseVideoLayerEvent
