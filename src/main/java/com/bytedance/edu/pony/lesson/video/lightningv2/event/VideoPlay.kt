/*
 * Video layer event without a payload, so its class is the whole signal.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class VideoPlay: BaseVideoLayerEvent
