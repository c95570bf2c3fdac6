/*
 * Video layer event with no fields; its class alone is the whole message.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class ShowSpeedChangeToast : BaseVideoLayerEvent
