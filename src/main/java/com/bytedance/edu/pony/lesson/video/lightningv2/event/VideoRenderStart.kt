/*
 * Video layer event that carries no data, only its type.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class VideoRenderStart : BaseVideoLayerEvent
