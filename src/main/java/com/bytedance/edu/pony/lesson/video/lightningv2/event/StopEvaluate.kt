/*
 * Video layer event that carries no data, so its type is the signal.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class StopEvaluate : BaseVideoLayerEvent
