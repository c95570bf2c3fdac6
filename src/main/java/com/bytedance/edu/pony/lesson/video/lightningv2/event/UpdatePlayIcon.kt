/*
 * Video layer event carrying one read-only Boolean, isSelected.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class UpdatePlayIcon(val isSelected: Boolean) : BaseVideoLayerEvent
