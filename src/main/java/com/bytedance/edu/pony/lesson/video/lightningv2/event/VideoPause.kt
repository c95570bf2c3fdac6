/*
 * Video layer event with no fields, so only its type is meaningful.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class VideoPause : BaseVideoLayerEvent
